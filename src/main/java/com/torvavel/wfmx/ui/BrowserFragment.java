/*
 * Shows a web page in a full-screen, non-cancelable dialog that holds a WebView built at runtime.
 * show() removes any earlier instance with the same tag and passes the url in the arguments.
 * onCreate reads the url and makes the two client callbacks, and onCreateView builds the WebView
 * and starts loading. Closing always goes through the WebView: closeBrowser loads about:blank, and
 * when that page finishes, BrowserWebClient destroys the WebView, nulls the field and dismisses
 * the dialog. The back button, the back key and the page callbacks keep the back button's
 * visibility and the loading layout in step with the WebView's history.
 */
package com.torvavel.wfmx.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alib.Logger;
import com.torvavel.wm.R;

public class BrowserFragment extends DialogFragment implements View.OnClickListener, View.OnKeyListener {
    private String url = null;
    private View loadingLayout = null;
    private ImageView backButton = null;
    private ImageView closeButton = null;
    private TextView titleView = null;
    private LinearLayout container = null;
    private WebView webView = null;
    private BrowserChromeClient chromeClient = null;
    private BrowserWebClient webClient = null;

    public static void show(FragmentActivity activity, String url) {
        FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
        // The class name is the tag, so finding and removing the earlier instance in the same
        // transaction means a second show() replaces the first dialog instead of stacking on it.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(BrowserFragment.class.getName());
        if (prev != null) {
            fragTransaction.remove(prev);
        }

        // Putting the transaction on the back stack means popping it removes the dialog again.
        fragTransaction.addToBackStack(null);

        BrowserFragment browser = new BrowserFragment();
        // The url goes into the arguments, so a fragment that the framework re-creates loads it too.
        Bundle args = new Bundle();
        args.putString("url", url);
        browser.setArguments(args);
        // Not cancelable, so a touch outside or the dialog's own back handling does not close it;
        // closing is left to onKey and the close button.
        browser.setCancelable(false);
        browser.show(fragTransaction, BrowserFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_NoActionBar);
        // getArguments() is only set when the fragment was created through show(), which this line
        // requires.
        url = getArguments().getString("url");

        // The clients are made once per fragment and are attached to the WebView that each
        // onCreateView builds.
        chromeClient = new BrowserChromeClient();
        webClient = new BrowserWebClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_browser, container, false);

        loadingLayout = v.findViewById(R.id.fragment_browser_loading_layout);
        backButton = (ImageView) v.findViewById(R.id.fragment_browser_iv_back);
        backButton.setOnClickListener(this);

        closeButton = (ImageView) v.findViewById(R.id.fragment_browser_iv_close);
        closeButton.setOnClickListener(this);

        titleView = (TextView) v.findViewById(R.id.fragment_browser_tv_title);
        titleView.setText("正在加载 ......");
        this.container = (LinearLayout) v.findViewById(R.id.fragment_browser_container);

        // The WebView is made from the application context and added to the container in code; it
        // is destroyed and set to null in onPageFinished when the browser closes.
        webView = new WebView(getActivity().getApplicationContext());
        this.container.addView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setFocusable(true);
        webView.setClickable(true);
        webView.setHapticFeedbackEnabled(true);
        webView.setFocusableInTouchMode(true);
        // The WebView takes focus so that key events, including back, reach onKey.
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        webView.setOnKeyListener(this);

        // From here on, progress is reported only through chromeClient and webClient.
        webView.loadUrl(url);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_browser_iv_back:
                // The back button only steps back through history; with no history it does
                // nothing, and closing is left to the close button.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.fragment_browser_iv_close:
                closeBrowser();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP handles each press once instead of on both key down and key up.
        // Returning false leaves the event unconsumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closeBrowser();
                }
            }
        }
        return false;
    }

    // Loads a blank page; the dialog is torn down once that page has finished loading
    private void closeBrowser() {
        Logger.e(" ************************** exit");
        // After the close page has been handled, webView is null, so a second close does nothing.
        if (webView != null) {
            Logger.e("#############################");
            webView.loadUrl("about:blank");
        }
    }

    class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The back button is shown only when the WebView has history to go back to, and is
            // hidden but still takes up its space otherwise.
            titleView.setText(title);
            Logger.e("onReceivedTitle " + title);
            if (webView.canGoBack()) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.e("onProgressChanged " + newProgress);
        }
    }

    class BrowserWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.e("*** onPageStarted " + url);
            super.onPageStarted(view, url, favicon);
            // webView is null only after the close teardown in onPageFinished.
            if (webView != null) {
                webView.removeAllViews();
                webView.freeMemory();
                System.gc();
            }
            // The title reset and the loading layout also show for the about:blank page used for
            // closing.
            titleView.setText("正在加载 ......");
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.e("*** onPageFinished " + url);
            // A finished load of about:blank is the close signal. The history and cache are
            // cleared and the WebView is destroyed, and the field is nulled before dismiss() so
            // that later closeBrowser calls skip it.
            if (url.equals("about:blank")) {
                Logger.e("### onPageFinished " + url);
                webView.clearHistory();
                webView.clearCache(true);
                webView.freeMemory();
                webView.destroy();
                webView = null;
                System.gc();

                dismiss();
            } else {
                // For any real page, the loading layout is hidden and the back button follows the
                // history, as in onReceivedTitle.
                loadingLayout.setVisibility(View.GONE);
                if (webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded in this same WebView, and returning true tells the WebView that
            // the navigation was handled here.
            view.loadUrl(url);
            return true;
        }
    }
}

/*
 * Shows one URL in a WebView that is built at runtime and added to a container layout. Around it
 * sit a title bar, back and close buttons and a progress row. start() puts the URL in the "url"
 * extra, and onCreate reads it, wires the views, configures the WebView and loads the page. The
 * two inner clients share the activity's view fields: PageViewClient resets the progress row and
 * title at each page start and keeps link navigation in this WebView, while ProgressChromeClient
 * fills in progress and title. Back steps through WebView history, and close tears the WebView
 * down and finishes.
 */
package com.torvavel.wfmx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alib.Logger;
import com.torvavel.wm.R;

public class BrowserActivity extends Activity implements View.OnClickListener, View.OnKeyListener {
	
	private ImageView backButton =null;
	private ImageView closeButton =null;
	
	private TextView titleView = null;
	
	private View progressLayout = null;
	private ProgressBar progressBar = null;
	private TextView progressText = null;
	
	private LinearLayout container = null;
	
	private WebView webView = null;
	/**
	 * Both clients are inner classes that read the view fields directly, so they are attached only
	 * in onCreate, after those fields have been looked up.
	 */
	private ProgressChromeClient chromeClient = new ProgressChromeClient();
	private PageViewClient webViewClient = new PageViewClient();
	
	/**
	 * Any Context can launch the screen; the URL travels as the "url" extra that onCreate reads
	 * back.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_browser);
		// Loaded only at the end of onCreate, after the WebView and both clients are set up.
		String url = this.getIntent().getStringExtra("url");
		
		this.backButton = (ImageView)this.findViewById(R.id.activity_browser_iv_back);
		this.backButton.setOnClickListener(this);
		this.closeButton = (ImageView)this.findViewById(R.id.activity_browser_iv_close);
		this.closeButton.setOnClickListener(this);
		
		this.titleView = (TextView)this.findViewById(R.id.activity_browser_tv_title);
		this.titleView.setText("正在加载 ......");
		
		this.progressLayout = this.findViewById(R.id.activity_browser_pg_layout);
		this.progressBar = (ProgressBar)this.findViewById(R.id.activity_browser_pg_bar);
		this.progressText = (TextView)this.findViewById(R.id.activity_browser_pg_tv);
		
		this.container = (LinearLayout)this.findViewById(R.id.activity_browser_container);
		
		// Created in code and added to the container; destroyAndExit later removes it from this
		// same container before destroying it.
		this.webView = new WebView(this);
		this.container.addView(this.webView);
		
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowContentAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		
		// Plain file access stays on, but scripts in file: pages may not read other file: URLs or
		// other origins; these setters exist only from JELLY_BEAN on, hence the version check.
		settings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setLoadWithOverviewMode(true);
		
		webView.setFocusable(true);
		webView.setClickable(true);
		webView.setHapticFeedbackEnabled(true);
		webView.setFocusableInTouchMode(true);
		webView.requestFocus(View.FOCUS_DOWN);

		this.webView.setWebChromeClient(chromeClient);
		this.webView.setWebViewClient(webViewClient);
		this.webView.setOnKeyListener(this);
		
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// Loading last means both clients are attached before the first onPageStarted and progress
		// callbacks arrive.
		this.webView.loadUrl(url);
	}

    @Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		// The back button only steps through history and does nothing when there is none, unlike
		// the back key, which then exits.
		switch (v.getId()) {
			case R.id.activity_browser_iv_back:
				if(this.webView.canGoBack()) {
					this.webView.goBack();
				}
				break;

			case R.id.activity_browser_iv_close:
				this.destroyAndExit();
				break;
		}
	}
	
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// Only the key-up of BACK is handled, so one press acts once. With history, the press goes
		// back and is consumed (true); without history, the activity is torn down and false is
		// returned.
		if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webView.canGoBack()) {
				webView.goBack();
			} else {
				this.destroyAndExit();
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Order matters: the WebView is detached from its parent first, then blanked, cleared of
	 * history and cache and destroyed, because WebView must be out of the view tree before
	 * destroy(); the field is then nulled and the activity finishes.
	 */
	private void destroyAndExit() {
		this.container.removeView(this.webView);
		if (this.webView != null) {
			this.webView.removeAllViews();
	        this.webView.loadUrl("about:blank");
	        this.webView.clearHistory();
	        this.webView.clearCache(true);
	        this.webView.freeMemory();
	        this.webView.destroy();  
	        this.webView = null;
	    }
		this.finish();
	}

	/**
	 * WebChromeClient is used for handling JavaScript dialogs, favicons,
     * titles, and the progress.
	 */
	class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Replaces the loading text set in onPageStarted. The back button is visible only
			// while there is history and is otherwise INVISIBLE, keeping its space; onPageFinished
			// repeats the same check.
			titleView.setText(title);
			Logger.e("onReceivedTitle " + title);
			if(webView.canGoBack()) {
				backButton.setVisibility(View.VISIBLE);
			}else {
				backButton.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
			progressText.setText(newProgress + " %");
			// Progress runs 0 to 100 and only exactly 100 hides the row; the next onPageStarted
			// shows it again at 0.
			if (newProgress == 100) {
				progressLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * WebViewClient is used for helping the WebView to handle various
     * notifications from loading a page.
	 */
	class PageViewClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.e("*** onPageFinished " + url);
			if(webView.canGoBack()) {
				backButton.setVisibility(View.VISIBLE);
			}else {
				backButton.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			progressText.setText("0 %");
			titleView.setText("正在加载 ......");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded into this same WebView, and returning true tells WebView the
			// host has handled it, so no other app is asked to open it.
			view.loadUrl(url);
			return true;
		}
	}
}

package com.torvavel.wfmx.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alib.DeviceInfo;
import com.torvavel.wfmx.ui.FloatWindowManager;
import com.torvavel.wm.R;

public class AboutFragment extends DialogFragment implements View.OnClickListener {
    private TextView titleView = null;
    private TextView versionView = null;
    private TextView qqView = null;
    private TextView siteView = null;
    private TextView emailView = null;
    private TextView copyrightView = null;
    private long lastClickTime = 0;
    private long clickCount = 0;

    public static void showAbout(FragmentActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(AboutFragment.class.getName());
        if (prev != null) {
            transaction.remove(prev);
        }
        // The back-stack entry lets the Back key pop the dialog; show then adds it under the
        // class-name tag and commits the transaction.
        transaction.addToBackStack(null);

        AboutFragment about = new AboutFragment();
        about.setCancelable(true);
        about.show(transaction, AboutFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built; STYLE_NO_FRAME with a no-title
        // theme draws the layout without a dialog frame.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        titleView = (TextView) rootView.findViewById(R.id.fragment_about_title);
        titleView.setOnClickListener(this);
        versionView = (TextView) rootView.findViewById(R.id.fragment_about_version);
        qqView = (TextView) rootView.findViewById(R.id.fragment_about_qq);
        siteView = (TextView) rootView.findViewById(R.id.fragment_about_site);
        emailView = (TextView) rootView.findViewById(R.id.fragment_about_email);
        copyrightView = (TextView) rootView.findViewById(R.id.fragment_about_copyright);
        copyrightView.setOnClickListener(this);

        versionView.setText(getString(R.string.app_name) + " " + DeviceInfo.getVersionName());
        siteView.setText(Html.fromHtml("<u>http://www.app-home.example</u>"));

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_about_title:
                dismiss();
                break;
            case R.id.fragment_about_copyright:
                handleCopyrightClick();
                break;
        }
    }

    // More than 20 quick taps (each within 2 seconds) toggle the floating window
    private void handleCopyrightClick() {
        long now = System.currentTimeMillis();
        // Example: the first tap ever gives a count of 1, and taps 2 to 21, each under 2000 ms
        // apart, bring it to 21, which passes the > 20 test. A slower tap resets the count to 0,
        // so 21 more quick taps are then needed.
        if (lastClickTime == 0 || (now - lastClickTime) < 2000L) {
            clickCount++;
        } else {
            clickCount = 0L;
        }
        lastClickTime = now;

        if (clickCount > 20L) {
            // The count is reset before toggling while lastClickTime is kept, so the next quick
            // tap starts again at 1.
            clickCount = 0;

            if (FloatWindowManager.isShowing()) {
                FloatWindowManager.hide(getActivity().getApplicationContext());
            } else {
                FloatWindowManager.show(getActivity().getApplicationContext());

            }
        }
    }
}

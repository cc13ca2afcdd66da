/*
 * Runs as the last step of the safety scan. It hides row seven's spinner and shows a warning or an
 * ok outcome on the row icon, the large icon, the background, the status bar and the toolbar. It
 * then stops the spinning circle. When getPopActivity() returns null it does nothing, and the
 * rotation is left as it was.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wfmx.activity.PopActivity;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;

class ShowFinalResult implements Runnable {

    final SafeFragment fragment;

    ShowFinalResult(SafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PopActivity activity = fragment.getPopActivity();
        if (activity != null) {
            fragment.item7Progress.setVisibility(View.GONE);
            // A warning needs both conditions, the no-password bit set in the flags and an UNKNOWN
            // carrier; an open network with a known carrier, or any network with a password, takes
            // the ok branch.
            if ((fragment.item.getFlags() & AccessPoint.FLAG_NO_PASSWORD) > 0 && CarrierType.UNKNOWN.equals(fragment.item.getCarrier())) {
                fragment.item7Icon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_tiny_warn));
                fragment.item7Icon.setVisibility(View.VISIBLE);
                fragment.item7Text.setText(fragment.getResources().getString(R.string.FRAGMENT_SAFE_ITEM_0));
                fragment.item7Text.setTextColor(0xffff9100);
                fragment.examineIcon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_safe_warn));
                fragment.container.setBackgroundColor(0xffff9100);
                activity.setStatusBarColor(0xfff57c00);
                activity.setToolbarColor(0xffff9100);
            } else {
                // The ok branch leaves item7Text as the layout defined it; only the warning branch
                // writes a message and colour there.
                fragment.item7Icon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_tiny_ok));
                fragment.item7Icon.setVisibility(View.VISIBLE);
                fragment.examineIcon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_safe_ok));
                fragment.container.setBackgroundColor(0xff00c853);
                activity.setStatusBarColor(0xff388e3c);
                activity.setToolbarColor(0xff00c853);
            }
            fragment.stopRotation();
        }
    }
}

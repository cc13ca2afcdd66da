/*
 * Step posted at the third cumulative delay. It completes row three with an ok icon and starts row
 * four's spinner for ShowItem4Result to replace.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

class ShowItem3Result implements Runnable {

    final SafeFragment fragment;

    ShowItem3Result(SafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // When getPopActivity() returns null, the rows are left as they are.
        if (fragment.getPopActivity() != null) {
            fragment.item3Progress.setVisibility(View.GONE);
            fragment.item3Icon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            fragment.item3Icon.setVisibility(View.VISIBLE);
            fragment.item4Icon.setVisibility(View.GONE);
            fragment.item4Progress.setVisibility(View.VISIBLE);
        }
    }
}

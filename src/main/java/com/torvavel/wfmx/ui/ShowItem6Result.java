/*
 * Step posted at the sixth cumulative delay. It completes row six with an ok icon and starts row
 * seven's spinner, which ShowFinalResult replaces.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

class ShowItem6Result implements Runnable {

    final SafeFragment fragment;

    ShowItem6Result(SafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs only while getPopActivity() returns an activity.
        if (fragment.getPopActivity() != null) {
            fragment.item6Progress.setVisibility(View.GONE);
            fragment.item6Icon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            fragment.item6Icon.setVisibility(View.VISIBLE);
            fragment.item7Icon.setVisibility(View.GONE);
            fragment.item7Progress.setVisibility(View.VISIBLE);
        }
    }
}

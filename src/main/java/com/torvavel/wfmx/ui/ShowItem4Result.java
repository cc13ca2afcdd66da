/*
 * Step posted at the fourth cumulative delay. It completes row four with an ok icon and starts row
 * five's spinner for ShowItem5Result to replace.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

class ShowItem4Result implements Runnable {

    final SafeFragment fragment;

    ShowItem4Result(SafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped entirely when getPopActivity() returns null.
        if (fragment.getPopActivity() != null) {
            fragment.item4Progress.setVisibility(View.GONE);
            fragment.item4Icon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            fragment.item4Icon.setVisibility(View.VISIBLE);
            fragment.item5Icon.setVisibility(View.GONE);
            fragment.item5Progress.setVisibility(View.VISIBLE);
        }
    }
}

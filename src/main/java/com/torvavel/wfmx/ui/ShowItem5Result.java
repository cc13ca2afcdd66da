/*
 * Step posted at the fifth cumulative delay. It completes row five with an ok icon and starts row
 * six's spinner for ShowItem6Result to replace.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

class ShowItem5Result implements Runnable {

    final SafeFragment fragment;

    ShowItem5Result(SafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null result from getPopActivity() leaves every row untouched.
        if (fragment.getPopActivity() != null) {
            fragment.item5Progress.setVisibility(View.GONE);
            fragment.item5Icon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            fragment.item5Icon.setVisibility(View.VISIBLE);
            fragment.item6Icon.setVisibility(View.GONE);
            fragment.item6Progress.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Step posted by startScan at the first random delay. It marks row one ok and moves the spinner on
 * to row two, so ShowItem2Result has a spinner to replace.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

class ShowItem1Result implements Runnable {

    final SafeFragment fragment;

    ShowItem1Result(SafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Nothing changes when getPopActivity() returns null.
        if (fragment.getPopActivity() != null) {
            fragment.item1Progress.setVisibility(View.GONE);
            fragment.item1Icon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            fragment.item1Icon.setVisibility(View.VISIBLE);
            fragment.item2Icon.setVisibility(View.GONE);
            fragment.item2Progress.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Step posted at the second cumulative delay. It completes row two with an ok icon and starts row
 * three's spinner for ShowItem3Result to replace.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

class ShowItem2Result implements Runnable {

    final SafeFragment fragment;

    ShowItem2Result(SafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Updates happen only while getPopActivity() is non-null.
        if (fragment.getPopActivity() != null) {
            fragment.item2Progress.setVisibility(View.GONE);
            fragment.item2Icon.setImageDrawable(fragment.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            fragment.item2Icon.setVisibility(View.VISIBLE);
            fragment.item3Icon.setVisibility(View.GONE);
            fragment.item3Progress.setVisibility(View.VISIBLE);
        }
    }
}

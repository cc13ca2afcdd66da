/*
 * Step three of RaiseFragment's progress: it swaps item 3's spinner for the ok icon, shows and
 * records targets[2], then puts item 4 into its spinner state.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

class RaiseItem3Runnable implements Runnable {
    final RaiseFragment owner;

    RaiseItem3Runnable(RaiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The delayed post can fire late. Nothing runs while owner.getActivity() is null.
        if (owner.getActivity() != null) {
            owner.item3Progress.setVisibility(View.GONE);
            owner.item3Icon.setImageDrawable(owner.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            owner.item3Icon.setVisibility(View.VISIBLE);

            // currentValue must match the number on screen, since onFinish reports it.
            owner.percentText.setText(owner.targets[2] + "");
            owner.currentValue = owner.targets[2];

            owner.item4Icon.setVisibility(View.GONE);
            owner.item4Progress.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Step two of RaiseFragment's progress: it swaps item 2's spinner for the ok icon, shows and
 * records targets[1], then puts item 3 into its spinner state.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

class RaiseItem2Runnable implements Runnable {
    final RaiseFragment owner;

    RaiseItem2Runnable(RaiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The delayed post can fire late. Nothing runs while owner.getActivity() is null.
        if (owner.getActivity() != null) {
            owner.item2Progress.setVisibility(View.GONE);
            owner.item2Icon.setImageDrawable(owner.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            owner.item2Icon.setVisibility(View.VISIBLE);

            // currentValue must match the number on screen, since onFinish reports it.
            owner.percentText.setText(owner.targets[1] + "");
            owner.currentValue = owner.targets[1];

            owner.item3Icon.setVisibility(View.GONE);
            owner.item3Progress.setVisibility(View.VISIBLE);
        }
    }
}

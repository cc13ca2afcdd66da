/*
 * Step one of RaiseFragment's progress: it swaps item 1's spinner for the ok icon, shows and
 * records targets[0], then puts item 2 into its spinner state.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

class RaiseItem1Runnable implements Runnable {
    final RaiseFragment owner;

    RaiseItem1Runnable(RaiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The delayed post can fire late. Nothing runs while owner.getActivity() is null.
        if (owner.getActivity() != null) {
            owner.item1Progress.setVisibility(View.GONE);
            owner.item1Icon.setImageDrawable(owner.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            owner.item1Icon.setVisibility(View.VISIBLE);

            // currentValue must match the number on screen, since onFinish reports it.
            owner.percentText.setText(owner.targets[0] + "");
            owner.currentValue = owner.targets[0];

            owner.item2Icon.setVisibility(View.GONE);
            owner.item2Progress.setVisibility(View.VISIBLE);
        }
    }
}

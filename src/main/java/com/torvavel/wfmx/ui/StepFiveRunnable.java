package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

/**
 * Sixth step: marks item 6 done, shows and records targets[5], then starts item 7's spinner.
 */
class StepFiveRunnable implements Runnable {
    final RaiseFragment owner;

    StepFiveRunnable(RaiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The delayed post can fire late. Nothing runs while owner.getActivity() is null.
        if (owner.getActivity() != null) {
            owner.item6Progress.setVisibility(View.GONE);
            owner.item6Icon.setImageDrawable(owner.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            owner.item6Icon.setVisibility(View.VISIBLE);

            owner.percentText.setText(owner.targets[5] + "");
            owner.currentValue = owner.targets[5];

            owner.item7Icon.setVisibility(View.GONE);
            owner.item7Progress.setVisibility(View.VISIBLE);
        }
    }
}

package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

/**
 * Last step: marks item 7 done, shows and records targets[6] (the target), shows the finished
 * marks and turns the rotation into the pulse.
 */
class StepSixRunnable implements Runnable {
    final RaiseFragment owner;

    StepSixRunnable(RaiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The delayed post can fire late. Nothing runs while owner.getActivity() is null.
        if (owner.getActivity() != null) {
            owner.item7Progress.setVisibility(View.GONE);
            owner.item7Icon.setImageDrawable(owner.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            owner.item7Icon.setVisibility(View.VISIBLE);

            owner.percentText.setText(owner.targets[6] + "");
            owner.currentValue = owner.targets[6];

            owner.percentOk.setVisibility(View.VISIBLE);
            owner.percentLine.setVisibility(View.VISIBLE);
            owner.startScale();
        }
    }
}

package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

/**
 * Fifth step: marks item 5 done, shows and records targets[4], then starts item 6's spinner.
 */
class StepFourRunnable implements Runnable {
    final RaiseFragment owner;

    StepFourRunnable(RaiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The delayed post can fire late. Nothing runs while owner.getActivity() is null.
        if (owner.getActivity() != null) {
            owner.item5Progress.setVisibility(View.GONE);
            owner.item5Icon.setImageDrawable(owner.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            owner.item5Icon.setVisibility(View.VISIBLE);

            owner.percentText.setText(owner.targets[4] + "");
            owner.currentValue = owner.targets[4];

            owner.item6Icon.setVisibility(View.GONE);
            owner.item6Progress.setVisibility(View.VISIBLE);
        }
    }
}

package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wm.R;

/**
 * Fourth step: marks item 4 done, shows and records targets[3], then starts item 5's spinner.
 */
class StepThreeRunnable implements Runnable {
    final RaiseFragment owner;

    StepThreeRunnable(RaiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The delayed post can fire late. Nothing runs while owner.getActivity() is null.
        if (owner.getActivity() != null) {
            owner.item4Progress.setVisibility(View.GONE);
            owner.item4Icon.setImageDrawable(owner.getResources().getDrawable(R.mipmap.ic_tiny_ok));
            owner.item4Icon.setVisibility(View.VISIBLE);

            owner.percentText.setText(owner.targets[3] + "");
            owner.currentValue = owner.targets[3];

            owner.item5Icon.setVisibility(View.GONE);
            owner.item5Progress.setVisibility(View.VISIBLE);
        }
    }
}

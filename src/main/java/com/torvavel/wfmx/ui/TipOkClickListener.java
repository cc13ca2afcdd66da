package com.torvavel.wfmx.ui;

import android.view.View;

class TipOkClickListener implements View.OnClickListener {

    final TipDialogFragment owner;

    TipOkClickListener(TipDialogFragment dialog) {
        owner = dialog;
    }

    /**
     * Every click goes to owner.a(), whatever the checkbox state is.
     */
    @Override
    public void onClick(View v) {
        owner.a();
    }
}

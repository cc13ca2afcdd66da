package com.torvavel.wfmx.ui;

import android.view.View;

class TipOkClickListener implements View.OnClickListener {

    final TipDialogFragment owner;

    TipOkClickListener(TipDialogFragment dialog) {
        owner = dialog;
    }

    /**
     * A ticked checkbox stores "don't show again" under owner.buttonText; every click then goes
     * to owner.a().
     */
    @Override
    public void onClick(View v) {
        if (owner.checkBox.isChecked()) {
            owner.preferences.edit().putBoolean(owner.buttonText, true).commit();
        }
        owner.dismiss();
    }
}

/*
 * Button callback that adds nothing to the base behaviour: its one override, for the negative
 * button, only calls the superclass method.
 */
package com.torvavel.wfmx.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class EmptyDialogCallback extends MaterialDialog.ButtonCallback {

    final MainActivity activity;

    EmptyDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}

/*
 * Negative-button callback for a GainDialogFragment dialog; onNegative runs only the library's
 * default handling and adds nothing to it.
 */
package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogCancelCallback extends MaterialDialog.ButtonCallback {
    final GainDialogFragment owner;

    DialogCancelCallback(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}

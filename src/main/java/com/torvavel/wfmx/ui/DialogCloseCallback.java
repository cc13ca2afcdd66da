/*
 * Positive-button callback for a GainDialogFragment dialog: after the library's default handling
 * it dismisses the dialog explicitly.
 */
package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogCloseCallback extends MaterialDialog.ButtonCallback {
    final GainDialogFragment owner;

    DialogCloseCallback(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
    }
}

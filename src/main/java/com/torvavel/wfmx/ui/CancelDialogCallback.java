/*
 * Button callback for a MaterialDialog whose negative button only runs the base handler and adds
 * no action of its own.
 */
package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class CancelDialogCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;

    CancelDialogCallback(WifiFragment f) {
        owner = f;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}

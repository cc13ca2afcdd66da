/*
 * Button callback for the cancel-task confirmation from ConnectFragment.confirmExit: the positive
 * answer tells the owner's extraPanel to stop connecting, and the negative answer only runs the
 * default behaviour.
 */
package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class CancelTaskCallback extends MaterialDialog.ButtonCallback {
    final ConnectFragment owner;

    CancelTaskCallback(ConnectFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        owner.extraPanel.cancelConnecting();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}

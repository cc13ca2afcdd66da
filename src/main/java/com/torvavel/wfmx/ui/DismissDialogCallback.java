/*
 * Button callback whose positive button opens the fragment's open-network dialog. Its negative
 * button only dismisses through the base handler.
 */
package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;

    DismissDialogCallback(WifiFragment f) {
        owner = f;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        owner.showOpenNetworkDialog();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}

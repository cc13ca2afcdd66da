package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;

    DismissDialogCallback(WifiFragment f) {
        owner = f;
    }

    @Override
    public void b(MaterialDialog dialog) {
        // b opens the open-network dialog; c only calls super.
        super.b(dialog);
        owner.showOpenNetworkDialog();
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
    }
}

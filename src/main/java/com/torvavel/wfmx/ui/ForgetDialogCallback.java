package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zennora.WifiHelper;

class ForgetDialogCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;

    ForgetDialogCallback(WifiFragment f) {
        this.owner = f;
    }

    @Override
    public void c(MaterialDialog dialog) {
        // Disconnects every network through WifiHelper, then hides the connection view. a only
        // calls super.
        super.c(dialog);
        WifiHelper.disconnectAll(owner.q());
        owner.hideConnection();
    }

    @Override
    public void a(MaterialDialog dialog) {
        super.a(dialog);
    }
}

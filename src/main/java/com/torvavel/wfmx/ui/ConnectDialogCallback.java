package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zennora.AccessPoint;

class ConnectDialogCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;
    final AccessPoint network;

    ConnectDialogCallback(WifiFragment f, AccessPoint network) {
        this.owner = f;
        this.network = network;
    }

    /**
     * Connects with the network as passed, without setting a password. c only calls super.
     */
    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        owner.connectTo(network);
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
    }
}

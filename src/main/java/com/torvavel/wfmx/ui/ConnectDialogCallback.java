/*
 * Button callback whose positive button hands the captured access point straight to the fragment's
 * connectTo without setting a password. The negative button only runs the base handler.
 */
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

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        owner.connectTo(network);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}

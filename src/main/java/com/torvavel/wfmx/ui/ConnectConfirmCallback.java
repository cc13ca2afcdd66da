/*
 * Button callback for a connect dialog. The positive button attaches the password the fragment
 * holds to the chosen access point and asks the fragment to connect. The negative button only runs
 * the base handler.
 */
package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zennora.AccessPoint;

class ConnectConfirmCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;
    final AccessPoint network;

    ConnectConfirmCallback(WifiFragment f, AccessPoint network) {
        this.owner = f;
        this.network = network;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The password must be set before connectTo runs, so the access point carries it when the
        // connection is made.
        network.setPassword(owner.password);
        owner.connectTo(network);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}

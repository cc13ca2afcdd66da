package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.logout.WlanLogoutTask;

class DisconnectConfirmCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;

    DisconnectConfirmCallback(WifiFragment f) {
        this.owner = f;
    }

    /**
     * Same behaviour as DisconnectDialogCallback: c logs out with DISCONNECT, and a restores the
     * status through updateConnectionStatus(true, null).
     */
    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
        WlanLogoutTask.start(owner.q(), DisconnectReason.DISCONNECT);
    }

    @Override
    public void a(MaterialDialog dialog) {
        super.a(dialog);
        owner.updateConnectionStatus(true, null);
    }
}

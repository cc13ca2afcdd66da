package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.logout.WlanLogoutTask;

class DisconnectDialogCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;

    DisconnectDialogCallback(WifiFragment f) {
        owner = f;
    }

    /**
     * c starts the logout task with reason DISCONNECT. a calls updateConnectionStatus(true, null)
     * and does not log out.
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

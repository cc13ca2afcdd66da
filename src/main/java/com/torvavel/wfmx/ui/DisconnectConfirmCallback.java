/*
 * Button callback for a disconnect confirmation. Negative starts a WlanLogoutTask with the
 * DISCONNECT reason for the fragment's activity. Neutral asks the fragment to refresh its
 * connection status. Positive keeps the base behavior.
 */
package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.logout.WlanLogoutTask;

class DisconnectConfirmCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;

    DisconnectConfirmCallback(WifiFragment f) {
        this.owner = f;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        WlanLogoutTask.start(owner.getActivity(), DisconnectReason.DISCONNECT);
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        super.onNeutral(dialog);
        // The true flag and null second argument are passed unchanged to the fragment's status
        // update.
        owner.updateConnectionStatus(true, null);
    }
}

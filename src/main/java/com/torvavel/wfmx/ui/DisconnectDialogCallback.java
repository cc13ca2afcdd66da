/*
 * Button callback for a disconnect dialog. The negative button starts a WlanLogoutTask with the
 * DISCONNECT reason on the fragment's activity. The neutral button calls updateConnectionStatus.
 * The positive button is not overridden.
 */
package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.logout.WlanLogoutTask;

class DisconnectDialogCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;

    DisconnectDialogCallback(WifiFragment f) {
        owner = f;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        WlanLogoutTask.start(owner.getActivity(), DisconnectReason.DISCONNECT);
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        super.onNeutral(dialog);
        // Refreshes the fragment's connection status with true and a null second argument instead
        // of logging out.
        owner.updateConnectionStatus(true, null);
    }
}

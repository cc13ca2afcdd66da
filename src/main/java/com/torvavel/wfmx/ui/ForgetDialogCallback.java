/*
 * Button callback for a forget dialog. The negative button carries the action: it disconnects all
 * networks through WifiHelper and hides the connection view. The neutral button does nothing
 * extra.
 */
package com.torvavel.wfmx.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zennora.WifiHelper;

class ForgetDialogCallback extends MaterialDialog.ButtonCallback {

    final WifiFragment owner;

    ForgetDialogCallback(WifiFragment f) {
        this.owner = f;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        // Disconnect comes first, so the hidden view matches a state with no active connection.
        WifiHelper.disconnectAll(owner.getActivity());
        owner.hideConnection();
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        super.onNeutral(dialog);
    }
}

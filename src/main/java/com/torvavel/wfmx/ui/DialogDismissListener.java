/*
 * Key listener for the confirmation from ConnectFragment.confirmExit: releasing back closes only
 * that confirmation, so ConnectFragment stays open, and the event is left unconsumed.
 */
package com.torvavel.wfmx.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogDismissListener implements DialogInterface.OnKeyListener {
    final ConnectFragment owner;

    DialogDismissListener(ConnectFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            dialog.dismiss();
        }
        return false;
    }
}

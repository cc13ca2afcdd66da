/*
 * Dialog key listener that closes the dialog when the back key is released and leaves other keys
 * alone.
 */
package com.torvavel.wfmx.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConnectBackKeyListener implements DialogInterface.OnKeyListener {

    final WifiFragment owner;

    ConnectBackKeyListener(WifiFragment f) {
        owner = f;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_UP){
                dialog.dismiss();
            }
        }
        // Returning false leaves every key unconsumed, so default dialog handling still runs;
        // acting only on ACTION_UP makes one press dismiss once.
        return false;
    }
}

/*
 * Dialog key listener that closes the detail dialog when the back key is released and ignores
 * other keys.
 */
package com.torvavel.wfmx.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DetailBackKeyListener implements DialogInterface.OnKeyListener {

    final WifiFragment owner;

    DetailBackKeyListener(WifiFragment f) {
        owner = f;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_UP){
                dialog.dismiss();
            }
        }
        // False keeps the event unconsumed so default handling continues; the ACTION_UP check
        // stops the key-down from dismissing as well.
        return false;
    }
}

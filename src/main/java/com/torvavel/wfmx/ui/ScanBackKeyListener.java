/*
 * Dialog key listener that closes the scan dialog when the back key is released and ignores other
 * keys.
 */
package com.torvavel.wfmx.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ScanBackKeyListener implements DialogInterface.OnKeyListener {

    final WifiFragment owner;

    ScanBackKeyListener(WifiFragment f) {
        owner = f;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_UP){
                dialog.dismiss();
            }
        }
        // False leaves the key unconsumed; only the release dismisses, so one press does not fire
        // twice.
        return false;
    }
}

/*
 * Dialog key listener that closes the password dialog when the back key is released and leaves
 * other keys alone.
 */
package com.torvavel.wfmx.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PasswordBackKeyListener implements DialogInterface.OnKeyListener {

    final WifiFragment owner;

    PasswordBackKeyListener(WifiFragment f) {
        owner = f;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_UP){
                dialog.dismiss();
            }
        }
        // Returns false in every case, so the key is never consumed and normal dialog processing
        // still sees it.
        return false;
    }
}

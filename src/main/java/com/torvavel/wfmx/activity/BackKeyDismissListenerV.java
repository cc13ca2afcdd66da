package com.torvavel.wfmx.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListenerV implements DialogInterface.OnKeyListener {

    final MainActivity activity;

    BackKeyDismissListenerV(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return false;
    }
}

package com.torvavel.wfmx.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListenerH implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    BackKeyDismissListenerH(MainActivity activity) {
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

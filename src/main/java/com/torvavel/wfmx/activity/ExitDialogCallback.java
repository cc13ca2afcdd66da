package com.torvavel.wfmx.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alib.Logger;

class ExitDialogCallback extends MaterialDialog.ButtonCallback {

    final MainActivity activity;

    ExitDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        Logger.log("exit");
        activity.exitApp();
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
    }
}

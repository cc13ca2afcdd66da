package com.torvavel.wfmx.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogDismissCallback extends MaterialDialog.ButtonCallback {

    final MainActivity activity;

    DialogDismissCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
        activity.logout();
    }
}

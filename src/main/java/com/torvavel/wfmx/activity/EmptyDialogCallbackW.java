package com.torvavel.wfmx.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class EmptyDialogCallbackW extends MaterialDialog.ButtonCallback {


    final MainActivity activity;

    EmptyDialogCallbackW(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}

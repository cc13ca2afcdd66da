/*
 * Exit confirmation callback: the positive button logs "exit" and then calls the activity's
 * exitApp after the default handling, while the negative button only runs the default handling and
 * leaves the app open.
 */
package com.torvavel.wfmx.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alib.Logger;

class ExitDialogCallback extends MaterialDialog.ButtonCallback {

    final MainActivity activity;

    ExitDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        Logger.log("exit");
        activity.exitApp();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}

/*
 * Button callback in which the positive button only runs the default handling, while the negative
 * button runs the default handling and then calls the activity's logout.
 */
package com.torvavel.wfmx.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogDismissCallback extends MaterialDialog.ButtonCallback {

    final MainActivity activity;

    DialogDismissCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        activity.logout();
    }
}

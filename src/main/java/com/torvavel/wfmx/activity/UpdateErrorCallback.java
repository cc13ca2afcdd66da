package com.torvavel.wfmx.activity;

import com.alib.Logger;

class UpdateErrorCallback implements com.a.a.r.a_2 {

    final MainActivity activity;

    UpdateErrorCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.w error) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }

        activity.showNetworkError();

        Logger.e("checkUpdate : " + error.getMessage(), error);
    }
}

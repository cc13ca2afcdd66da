package com.torvavel.wfmx.activity;

import com.alib.Logger;

class BackgroundUpdateErrorListener implements com.a.a.r.a_2 {
    final MainActivity activity;

    BackgroundUpdateErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.w error) {
        Logger.e("checkUpdateBackground : " + error.getMessage(), error);
    }
}

package com.torvavel.wfmx.activity;

import com.torvavel.wfmx.net.response.UpdateResponse;

class BackgroundUpdateListener implements com.a.a.r.b_2<UpdateResponse> {
    final MainActivity activity;

    BackgroundUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(UpdateResponse response) {
        activity.onAutoUpdateResult(response);
    }
}

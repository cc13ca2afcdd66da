/*
 * Passes the result of a background update check straight to the activity's onAutoUpdateResult,
 * with no dialog handling of its own.
 */
package com.torvavel.wfmx.activity;

import com.torvavel.wfmx.net.response.UpdateResponse;

class BackgroundUpdateListener implements com.android.volley.Response.Listener<UpdateResponse> {
    final MainActivity activity;

    BackgroundUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UpdateResponse response) {
        activity.onAutoUpdateResult(response);
    }
}

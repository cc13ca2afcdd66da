/*
 * Handles a failed manual update check: it dismisses and clears the activity's shared dialog if
 * one is set, asks the activity to show its network error, and logs the error under a checkUpdate
 * tag.
 */
package com.torvavel.wfmx.activity;

import com.alib.Logger;

class UpdateErrorCallback implements com.android.volley.Response.ErrorListener {

    final MainActivity activity;

    UpdateErrorCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }

        activity.showNetworkError();

        Logger.e("checkUpdate : " + error.getMessage(), error);
    }
}

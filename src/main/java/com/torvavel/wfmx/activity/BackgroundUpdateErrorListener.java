/*
 * Logs a failed background update check through Logger, with the error message and the error
 * itself, and does nothing else, so the user sees nothing.
 */
package com.torvavel.wfmx.activity;

import com.alib.Logger;

class BackgroundUpdateErrorListener implements com.android.volley.Response.ErrorListener {
    final MainActivity activity;

    BackgroundUpdateErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Logger.e("checkUpdateBackground : " + error.getMessage(), error);
    }
}

/*
 * Volley error callback passed by DaemonReceiver with its member request; it holds the receiver
 * but takes no action on a failure, so no retry or logging follows.
 */
package com.torvavel.wfmx.receiver;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class DaemonErrorListener implements Response.ErrorListener {
    final DaemonReceiver receiver;

    DaemonErrorListener(DaemonReceiver receiver) {
        this.receiver = receiver;
    }

    // The error is ignored.
    @Override
    public void onErrorResponse(VolleyError wError) {
    }
}

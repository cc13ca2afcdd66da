package com.torvavel.wfmx.receiver;

import com.torvavel.wfmx.net.response.PingResponse;
import com.android.volley.Response;

/**
 * Volley success callback for the member request sent by DaemonReceiver; it keeps the receiver but
 * does nothing with the PingResponse, so the result has no effect here.
 */
class DaemonResponseListener implements Response.Listener<PingResponse> {
    final DaemonReceiver receiver;

    DaemonResponseListener(DaemonReceiver receiver) {
        this.receiver = receiver;
    }

    // The response is ignored.
    @Override
    public void onResponse(PingResponse pingResponse) {
    }
}

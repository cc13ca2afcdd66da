package com.torvavel.wfmx.receiver;

import com.torvavel.wfmx.net.response.PingResponse;
import com.http.client.HttpResult;

class DaemonResponseListener implements HttpResult.SuccessListener<PingResponse> {
    final DaemonReceiver receiver;

    DaemonResponseListener(DaemonReceiver receiver) {
        this.receiver = receiver;
    }

    // The response is ignored.
    @Override
    public void onSuccess(PingResponse pingResponse) {
    }
}

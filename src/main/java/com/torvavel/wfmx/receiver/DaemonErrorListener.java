package com.torvavel.wfmx.receiver;

import com.http.client.HttpError;
import com.http.client.HttpResult;

class DaemonErrorListener implements HttpResult.FailureListener {
    final DaemonReceiver receiver;

    DaemonErrorListener(DaemonReceiver receiver) {
        this.receiver = receiver;
    }

    // The error is ignored.
    @Override
    public void onFailure(HttpError wError) {
    }
}

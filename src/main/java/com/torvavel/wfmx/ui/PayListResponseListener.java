/*
 * Volley listener for a login PingResponse. It dismisses and clears the LoginDialog's progress
 * dialog before reading the result.
 */
package com.torvavel.wfmx.ui;

import com.torvavel.wfmx.net.response.PingResponse;

class PayListResponseListener implements com.android.volley.Response.Listener<PingResponse> {

    final LoginDialog owner;

    PayListResponseListener(LoginDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onResponse(PingResponse response) {
        owner.progressDialog.dismiss();
        owner.progressDialog = null;
        if (response != null && response.getStatusCode() == 1) {
            // login success
            owner.onLoginSuccess();
        } else {
            // Any status other than 1, and also a null response, goes here, so onLoginResult can
            // receive null.
            owner.onLoginResult(response);
        }
    }
}

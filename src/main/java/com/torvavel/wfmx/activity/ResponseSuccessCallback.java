/*
 * Handles a ping reply: it first dismisses and clears the activity's shared dialog, then refreshes
 * the profile only when a response arrived with status code 1.
 */
package com.torvavel.wfmx.activity;

import android.widget.Toast;

import com.torvavel.wfmx.ToastUtil;
import com.torvavel.wfmx.net.response.PingResponse;

class ResponseSuccessCallback implements com.android.volley.Response.Listener<PingResponse> {

    final MainActivity activity;

    ResponseSuccessCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PingResponse response) {

        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }

        // A null response or any status code other than 1 is treated as a network failure and
        // shows the same long toast.
        if ((response == null) || (response.getStatusCode() != 1)) {
            ToastUtil.show(activity, "网络异常，请检查当前是否有可用网络", Toast.LENGTH_LONG);
        } else {
            activity.refreshProfile();
        }
    }

}

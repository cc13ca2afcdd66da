/*
 * Handles a failed request: it dismisses and clears the activity's shared dialog if one is set,
 * shows a long toast with a fixed message and logs the error under a doSubmit tag.
 */
package com.torvavel.wfmx.activity;

import android.widget.Toast;

import com.alib.Logger;
import com.torvavel.wfmx.ToastUtil;

class NetworkErrorCallback implements com.android.volley.Response.ErrorListener {

    final MainActivity activity;

    NetworkErrorCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        ToastUtil.show(activity, "网络异常，请检查当前是否有可用网络", Toast.LENGTH_LONG);
        Logger.e("doSubmit err : " + error.getMessage(), error);
    }
}

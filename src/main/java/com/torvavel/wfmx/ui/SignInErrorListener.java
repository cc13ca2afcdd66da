/*
 * Volley failure callback for sign-in: it shows a long toast about the network on the owner's
 * current activity and logs the error message together with the exception.
 */
package com.torvavel.wfmx.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alib.Logger;
import com.torvavel.wfmx.ToastUtil;

class SignInErrorListener implements Response.ErrorListener {
    final GainDialogFragment owner;

    SignInErrorListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(owner.getActivity(), "网络异常，请检查当前是否有可用网络", Toast.LENGTH_LONG);
        Logger.e("Signin err : " + error.getMessage(), error);
    }
}

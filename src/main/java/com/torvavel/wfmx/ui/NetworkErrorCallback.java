/*
 * Volley error listener for a LoginDialog request. It dismisses the dialog's progress dialog and
 * clears the field, shows a long network-error toast, and logs the error. It expects
 * progressDialog to still be set when the error arrives.
 */
package com.torvavel.wfmx.ui;

import android.widget.Toast;

import com.alib.Logger;
import com.torvavel.wfmx.ToastUtil;

class NetworkErrorCallback implements com.android.volley.Response.ErrorListener {

    final LoginDialog owner;

    NetworkErrorCallback(LoginDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        owner.progressDialog.dismiss();
        owner.progressDialog = null;
        ToastUtil.show(owner.getActivity(),
                "网络异常，请检查当前是否有可用网络",
                Toast.LENGTH_LONG);
        Logger.e("doSubmit err : " + error.getMessage(), error);
    }
}

/*
 * Handles the result of the check started by ConnectConnectedFragment.checkNetwork, which passes
 * the check's start time. Only while the fragment still holds its progress dialog does it dismiss
 * the dialog, clear the field and show either the returned IP or an error text in wanText, along
 * with a matching toast.
 */
package com.torvavel.wfmx.ui;

import android.widget.Toast;

import com.alib.Logger;
import com.alib.ThreadUtil;
import com.torvavel.wfmx.ToastUtil;
import com.torvavel.wfmx.net.ServerApi;

class PanelNetworkCheckCallback implements ServerApi.IpCallback {
    final ConnectConnectedFragment fragment;
    final long startTime;

    PanelNetworkCheckCallback(ConnectConnectedFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onIp(String ip) {
        Logger.d("onNetworkCallback : " + ip);

        long endMills = System.currentTimeMillis();
        // keep the progress dialog visible for a moment when the check returns quickly
        if (endMills - startTime < 1000L) {
            ThreadUtil.sleep(1L);
        }
        // If the field is already null, the result is dropped without touching the view.
        if (fragment.progressDialog != null) {

            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;

            // A null ip means the check found no address, so the error text is shown instead.
            if (ip != null) {
                fragment.wanText.setText(ip);
                ToastUtil.show(fragment.getActivity(), "网络状态正常",
                        Toast.LENGTH_SHORT);
            } else {
                fragment.wanText.setText("网络异常，请断开后重新连接");
                ToastUtil.show(fragment.getActivity(), "网络异常，请断开后重新连接",
                        Toast.LENGTH_SHORT);
            }
        }
    }
}

/*
 * Handles the automatic WAN check from ConnectConnectedFragment.onCreateView: it always hides the
 * progress bar, and shows the address only when one came back.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wfmx.net.ServerApi;

class WanCheckCallback implements ServerApi.IpCallback {
    final ConnectConnectedFragment fragment;

    WanCheckCallback(ConnectConnectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIp(String ip) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        if (ip != null) {
            fragment.wanText.setText(ip);
        }
    }
}

/*
 * Receives the outcome of an IP lookup that a WifiFragment started. It keeps the check on screen
 * for a minimum time, then hides the progress bar and styles the status text. A non-null ip marks
 * the network usable, stores the ip, starts the safety check and posts a NetworkConnectedEvent. A
 * null ip on a network with a known carrier disconnects and hides the details; otherwise it shows
 * a failure state.
 */
package com.torvavel.wfmx.ui;

import android.graphics.Color;
import android.view.View;

import com.alib.Logger;
import com.alib.ThreadUtil;
import com.torvavel.event.NetworkConnectedEvent;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;
import com.zennora.WifiHelper;

class NetworkCheckCallback implements ServerApi.IpCallback {

    final WifiFragment owner;
    final long startTime;
    final AccessPoint network;

    NetworkCheckCallback(WifiFragment f, long st, AccessPoint ap) {
        owner = f;
        startTime = st;
        network = ap;
    }

    @Override
    public void onIp(String ip) {
        Logger.d("onNetworkCallback : " + ip);
        // keep the check visible for at least one second
        if ((System.currentTimeMillis() - startTime) < 1000) {
            // The full 1000 is passed, not the remainder, so a check that started 300 ms earlier
            // ends roughly 1300 ms after it began.
            ThreadUtil.sleep(1000);
        }
        owner.progressBar.setVisibility(View.GONE);
        owner.statusText.setTextColor(Color.WHITE);
        if (ip != null) {
            // autoCheck is true only after a successful lookup; both failure paths set it to
            // false.
            owner.autoCheck = true;
            owner.statusText.setBackgroundResource(R.drawable.tv_ok_bg);
            owner.statusText.setText("网络已接通");
            // The found ip is kept as the info layout's tag, and the failure display clears it
            // back to null.
            owner.infoLayout.setTag(ip);
            owner.startSafetyCheck();
            de.greenrobot.event.EventBus.getDefault().post(new NetworkConnectedEvent());
        } else {
            owner.autoCheck = false;
            // A null network and an UNKNOWN carrier both fall through to the error display, with
            // no disconnect.
            if (network != null && !network.getCarrier().equals(CarrierType.UNKNOWN)) {
                WifiHelper.disconnectAll(owner.getActivity());
                owner.hideConnectionDetails();
            } else {
                owner.statusText.setBackgroundResource(R.drawable.tv_error_bg);
                owner.statusText.setText("网络不可用");
                owner.infoLayout.setTag(null);
                // Only this branch shows the failure UI; the known-carrier branch disconnects
                // without setting any error text.
                owner.showNetworkCheckFailure();
            }
        }
    }
}

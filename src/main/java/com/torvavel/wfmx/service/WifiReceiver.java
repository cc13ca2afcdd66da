package com.torvavel.wfmx.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Hands the six broadcasts WifiService registers to its handlers.
 */
public class WifiReceiver extends BroadcastReceiver {

    private final WifiService service;

    public WifiReceiver(WifiService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            service.onScanResults();
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            service.handleNetworkStateChange(intent);
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            service.handleRssiChanged(intent);
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            service.handleWifiStateChanged(intent);
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            service.handleSupplicantStateChanged(intent);
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            service.openDownloadedUpdate();
        }
    }
}

/*
 * Updates ConnectFragment's signal icon from RSSI broadcasts, but only when there is no account or
 * its carrier is UNKNOWN, so carrier logos set by carrierIcon stay in place.
 */
package com.torvavel.wfmx.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.torvavel.wfmx.wlan.CarrierType;
import com.zennora.AccessPoint;

class SignalReceiver extends BroadcastReceiver {
    final ConnectFragment owner;

    SignalReceiver(ConnectFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)
                && (owner.wifiStatus == null || owner.wifiStatus.getCarrier().equals(CarrierType.UNKNOWN))) {
            if (intent.hasExtra(WifiManager.EXTRA_NEW_RSSI)) {
                // AccessPoint.toSignalLevel turns the RSSI into a level, and levelDrawable maps
                // any level outside 0 to 4 to the level-0 image.
                int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
                int signalLevel = AccessPoint.toSignalLevel(rssi);
                owner.signalIcon.setImageDrawable(owner.levelDrawable(signalLevel));
            }
        }
    }
}

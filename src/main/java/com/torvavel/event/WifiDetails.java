/*
 * Bundles one Wi-Fi network's identity (ssid, bssid) with its connection progress as both the
 * supplicant state and the NetworkInfo detailed state. The constructor sets every field once, and
 * it checks none for null.
 */
package com.torvavel.event;

import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;

public class WifiDetails {

    /** the signal level 0-4 (read under this name) */
    public final int networkId;
    public final String ssid;
    public final String bssid;
    public final SupplicantState supplicantState;
    public final NetworkInfo.DetailedState detailedState;

    public WifiDetails(int networkId, String ssid, String bssid, SupplicantState supplicantState,
            NetworkInfo.DetailedState detailedState) {
        this.networkId = networkId;
        this.ssid = ssid;
        this.bssid = bssid;
        this.supplicantState = supplicantState;
        this.detailedState = detailedState;
    }
}

package com.torvavel.event;

/**
 * The supplicant reported an authentication error (wrong key) for this network.
 */
public class KeyValue {

    public final String ssid;
    public final String bssid;

    public KeyValue(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }
}

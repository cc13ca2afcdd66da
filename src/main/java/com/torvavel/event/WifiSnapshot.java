/*
 * Groups one moment of Wi-Fi status: the platform's NetworkInfo and WifiInfo plus the library's
 * NetworkState, stored as passed in final fields.
 */
package com.torvavel.event;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import com.zennora.NetworkState;

public class WifiSnapshot {

    public final NetworkInfo networkInfo;
    public final NetworkState extra;
    public final WifiInfo wifiInfo;

    public WifiSnapshot(NetworkInfo networkInfo, NetworkState extra, WifiInfo wifiInfo) {
        this.networkInfo = networkInfo;
        this.extra = extra;
        this.wifiInfo = wifiInfo;
    }
}

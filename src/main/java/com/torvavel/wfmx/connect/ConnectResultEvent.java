/*
 * Pairs a connect attempt's final ConnectResult with its target access point, posted once per
 * WifiConnectTask run.
 */
package com.torvavel.wfmx.connect;

import com.zennora.AccessPoint;

public class ConnectResultEvent {

    public final ConnectResult result;
    public final AccessPoint target;

    public ConnectResultEvent(ConnectResult result, AccessPoint target) {
        this.result = result;
        this.target = target;
    }
}

/*
 * Carries one ConnectState progress step with the access point being joined, posted by
 * WifiConnectTask.
 */
package com.torvavel.wfmx.connect;

import com.zennora.AccessPoint;

public class ConnectStateEvent {

    public final ConnectState state;
    public final AccessPoint target;

    public ConnectStateEvent(ConnectState state, AccessPoint target) {
        this.state = state;
        this.target = target;
    }
}

package com.torvavel.wfmx.connect;

import com.zennora.NetworkState;

/**
 * Progress of a WifiConnectTask, shown in the connection panel's status line.
 */
public enum ConnectState {
    CONNECTING("正在连接"),
    AUTHENTICATING("正在验证密码"),
    OBTAINING_IPADDR("正在获取IP地址"),
    CONNECTED("已连接");

    private final String label;

    ConnectState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** The state for a Wi-Fi network state, or null for states not reported. */
    static ConnectState of(NetworkState state) {
        if (NetworkState.CONNECTING.equals(state)) {
            return CONNECTING;
        } else if (NetworkState.AUTHENTICATING.equals(state)) {
            return AUTHENTICATING;
        } else if (NetworkState.OBTAINING_IPADDR.equals(state)) {
            return OBTAINING_IPADDR;
        } else if (NetworkState.CONNECTED.equals(state)) {
            return CONNECTED;
        }
        return null;
    }
}

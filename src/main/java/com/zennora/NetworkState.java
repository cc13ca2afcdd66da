/*
 * Maps Android connection states to its own constants, each carrying a numeric code and a text
 * description. Values arrive either by code through fromCode or from an Android DetailedState
 * through fromDetailedState, and both fall back to UNKNOWN for inputs they do not cover. toString
 * returns the description, so constants with an empty description print as an empty string.
 */
package com.zennora;

import android.net.NetworkInfo.DetailedState;

public enum NetworkState {
    UNKNOWN("", 0),
    AUTHENTICATING("", 1),
    /**
     * Currently setting up data connection.
     */
    CONNECTING("", 2),
    /**
     * Disconnecting.
     */
    DISCONNECTING("正在断开连接", 3),
    /**
     * An error has occurred during the connection.
     */
    FAILED("", 4),
    /**
     * Inactive state ready to start operations.
     */
    IDLE("准备开始数据连接", 5),
    /**
     * Connecting, fetching DHCP lease information.
     */
    OBTAINING_IPADDR("正在获取IP地址", 6),
    /**
     * Searching for an available Wifi access point.
     */
    SCANNING("正在扫描网络", 7),
    SUSPENDED("", 8),
    /**
     * Connection has been established.
     */
    CONNECTED("", 9),
    /**
     * Disconnected.
     */
    DISCONNECTED("", 10);

    /**
     * Codes run 0 to 10 in declaration order and must stay in step with the switch in fromCode.
     */
    private NetworkState(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Any code outside 0 to 10, such as -1 or 11, yields UNKNOWN rather than an exception.
     */
    public static NetworkState fromCode(int code) {
        switch (code) {
            case 0:
                return UNKNOWN;
            case 1:
                return AUTHENTICATING;
            case 2:
                return CONNECTING;
            case 3:
                return DISCONNECTING;
            case 4:
                return FAILED;
            case 5:
                return IDLE;
            case 6:
                return OBTAINING_IPADDR;
            case 7:
                return SCANNING;
            case 8:
                return SUSPENDED;
            case 9:
                return CONNECTED;
            case 10:
                return DISCONNECTED;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Calls equals on state, so a null argument throws NullPointerException. DetailedState values
     * with no counterpart here, such as BLOCKED or VERIFYING_POOR_LINK, map to UNKNOWN.
     */
    public static NetworkState fromDetailedState(DetailedState state) {
        return state.equals(DetailedState.AUTHENTICATING) ? AUTHENTICATING
            : state.equals(DetailedState.CONNECTED) ? CONNECTED
                : state.equals(DetailedState.CONNECTING) ? CONNECTING
                    : state.equals(DetailedState.DISCONNECTED) ? DISCONNECTED
                        : state.equals(DetailedState.DISCONNECTING) ? DISCONNECTING
                            : state.equals(DetailedState.FAILED) ? FAILED
                                : state.equals(DetailedState.IDLE) ? IDLE
                                    : state.equals(DetailedState.OBTAINING_IPADDR) ? OBTAINING_IPADDR
                                        : state.equals(DetailedState.SCANNING) ? SCANNING
                                            : state.equals(DetailedState.SUSPENDED) ? SUSPENDED : UNKNOWN;
    }

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Set once in the constructor; description feeds both getDescription and toString.
     */
    private String description;

    private int code;
}

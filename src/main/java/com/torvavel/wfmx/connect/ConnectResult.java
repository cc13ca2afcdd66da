package com.torvavel.wfmx.connect;

/**
 * Outcome of a WifiConnectTask; the label is shown in a toast.
 */
public enum ConnectResult {
    CANCELED("已取消"),
    ERROR("密码错误"),
    SUCCESS("连接成功"),
    FAILURE("连接失败"),
    TIMEOUT("连接超时");

    private final String label;

    ConnectResult(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

package com.torvavel.wfmx.dao;

/**
 * A Wi-Fi profile joined with a queried key; removed again on disconnect.
 */
public class Wkey {

    private final String ssid;

    public Wkey(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}

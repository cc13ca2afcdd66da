/*
 * Maps a hotspot SSID to a carrier constant that carries a display label and an integer code.
 * UNKNOWN, code 0, covers a null SSID and any SSID that matches none of the names.
 */
package com.torvavel.wfmx.wlan;

/**
 * Carrier hotspots, known by their SSID.
 */
public enum CarrierType {
    CMCC("中国移动", 1),
    CMCC_WEB("中国移动WEB", 2),
    ChinaUnicom("中国联通", 3),
    ChinaNet("中国电信", 4),
    UNKNOWN("未知", 0);

    private final String label;
    private final int code;

    CarrierType(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public static CarrierType fromName(String ssid) {
        if (ssid == null) {
            return UNKNOWN;
        }
        // Matching is exact after lower-casing, so "CMCC" and "cmcc" both give CMCC, while
        // "CMCC-5G" or a name with trailing spaces gives UNKNOWN.
        String name = ssid.toLowerCase();
        if (name.equals("cmcc")) {
            return CMCC;
        } else if (name.equals("cmcc-web")) {
            return CMCC_WEB;
        } else if (name.equals("chinaunicom")) {
            return ChinaUnicom;
        } else if (name.equals("chinanet") || name.equals("chinanet-edu") || name.equals("chinanet-4g")
                || name.equals("chinanet-college")) {
            return ChinaNet;
        }
        return UNKNOWN;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}

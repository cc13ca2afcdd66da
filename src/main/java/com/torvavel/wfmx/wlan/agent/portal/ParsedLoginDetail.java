/*
 * Splits a portal script reply on '|' into a code, address and optional extra, keeping the raw
 * text for getRaw and toString.
 */
package com.torvavel.wfmx.wlan.agent.portal;

import com.torvavel.wfmx.wlan.agent.LoginDetail;

public class ParsedLoginDetail implements LoginDetail {

    private final String raw;
    private final int code;
    private final String address;
    private final String extra;

    public ParsedLoginDetail(String src) {
        this.raw = src;

        int code = -1;
        String address = null;
        String extra = null;
        String[] params = src.split("\\|");
        // Needs at least four parts, else code stays -1 and both strings stay null. For example,
        // "a|b|0|x" gives code 0, address "x" and extra null, and a fifth part fills extra.
        if (params.length > 3) {
            try {
                code = Integer.parseInt(params[2]);
            } catch (Exception e) {
                // A non-numeric third part leaves code at -1, while address and extra are still
                // set.
                e.printStackTrace();
            }
            address = params[3];
            extra = params.length > 4 ? params[4] : null;
        }
        this.code = code;
        this.address = address;
        this.extra = extra;
    }

    @Override
    public String getRaw() {
        return raw;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return raw;
    }
}

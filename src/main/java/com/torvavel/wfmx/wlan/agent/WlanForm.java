/*
 * Holds a login form's target URL and field map; the map is kept as given, so later puts alter it.
 */
package com.torvavel.wfmx.wlan.agent;

import java.util.Map;

public class WlanForm {

    public final String actionUrl;
    public final Map<String, String> params;

    public WlanForm(String actionUrl, Map<String, String> params) {
        this.actionUrl = actionUrl;
        this.params = params;
    }
}

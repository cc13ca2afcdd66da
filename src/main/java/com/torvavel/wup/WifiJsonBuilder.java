package com.torvavel.wup;

import com.alib.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a JSON object with each extra as a top-level key plus a "wifis" array of {ssid, bssid}.
 * An extra named "wifis" is overwritten by the array.
 */
public class WifiJsonBuilder {

    private Map<String, Object> extras = new HashMap<>();
    private List<WifiEntry> wifis = new ArrayList<>();

    class WifiEntry {
        String ssid;
        String bssid;
        public WifiEntry(String ssid, String bssid) {
            this.ssid = ssid;
            this.bssid = bssid;
        }
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void addWifi(String ssid, String bssid) {
        wifis.add(new WifiEntry(ssid, bssid));
    }

    /**
     * Entries keep insertion order and duplicates. On any exception this logs and returns an empty
     * string instead of throwing.
     */
    public String toJson() {

        try {
            JSONObject json = new JSONObject();
            for (String key: extras.keySet()) {
                json.put(key, extras.get(key));
            }

            JSONArray items = new JSONArray();
            for (int i=0; i < wifis.size(); i++) {
                WifiEntry item = wifis.get(i);
                JSONObject entry = new JSONObject();
                entry.put("ssid", item.ssid);
                entry.put("bssid", item.bssid);
                items.put(i, entry);
            }
            json.put("wifis", items);
            return json.toString();

        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return "";
        }
    }
}

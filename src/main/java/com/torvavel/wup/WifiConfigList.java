package com.torvavel.wup;

import com.alib.JsonUtil;
import com.alib.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于解析WiFi配置信息
 */
public class WifiConfigList {

    private List<WifiConfig> configs;
    private String rawJson = null;

    /**
     * Null input leaves configs and the raw text null. Items that are not JSON objects are logged
     * and skipped, so size() can be less than the array length. Missing fields get null or 0.
     */
    public WifiConfigList(JSONArray wifiConfigs) {
        if (wifiConfigs != null) {
            this.rawJson = wifiConfigs.toString();
            this.configs = new ArrayList<>();
            for (int i=0; i<wifiConfigs.length(); i++) {
                try {
                    JSONObject item = wifiConfigs.getJSONObject(i);
                    WifiConfig config = new WifiConfig();
                    config.ssid = JsonUtil.optString(item, "ssid", null);
                    config.bssid = JsonUtil.optString(item, "bssid", null);
                    config.psk = JsonUtil.optString(item, "psk", null);
                    config.certType = JsonUtil.optInt(item, "certType", 0);
                    config.authType = JsonUtil.optInt(item, "authType", 0);
                    config.speed = JsonUtil.optInt(item, "speed", 0);
                    this.configs.add(config);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }

    /**
     * 获取WiFi个数
     */
    public int size() {
        // Reports 0 when built from null, even though getConfigs then returns null.
        return this.configs == null ? 0 : this.configs.size();
    }

    public List<WifiConfig> getConfigs() {
        // Returns the internal list itself, not a copy.
        return this.configs;
    }

    /**
     * 返回原始JSON数据
     */
    public String toString() {
        return this.rawJson;
    }

    /**
     * 描述一种Wi-Fi配置信息
     */
    public class WifiConfig {
        public String ssid;
        public String bssid;
        public String psk;
        int certType;
        int authType;
        int speed;
    }
}

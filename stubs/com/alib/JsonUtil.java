package com.alib;

// Stand-in for the alib JsonUtil: reads a value from a JSONObject, or the default when the key is
// missing, null or of the wrong type.

import org.json.JSONObject;

public class JsonUtil {

    public static String getString(JSONObject json, String key, String def) {
        return optString(json, key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return optInt(json, key, def);
    }

    public static String optString(JSONObject json, String key, String def) {
        Object value = opt(json, key, null);
        return value == null ? def : value.toString();
    }

    public static int optInt(JSONObject json, String key, int def) {
        Object value = opt(json, key, null);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static Object opt(JSONObject json, String key, Object def) {
        if (json == null || json.isNull(key)) {
            return def;
        }
        return json.opt(key);
    }
}

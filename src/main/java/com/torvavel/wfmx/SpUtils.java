/*
 * Reads and writes strings in one private preferences file shared by all callers.
 */
package com.torvavel.wfmx;

import android.content.Context;

/**
 * One SharedPreferences store of strings.
 */
public class SpUtils {

    private static final String PREFS = "sp_utils";

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

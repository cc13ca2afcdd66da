/*
 * Keeps three boolean switches in static fields that any code can read directly, mirrored in one
 * private preferences file.
 */
package com.torvavel.wfmx;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The drawer's switches; loaded at app start, saved on every toggle.
 */
public class WifiSettings {

    private static final String PREFS = "wifi_settings";

    public static boolean mobileDataOff = false;
    public static boolean autoConnect = false;
    public static boolean autoQuery = false;

    public static void load(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each switch falls back to false when nothing was saved.
        mobileDataOff = sp.getBoolean("mobileDataOff", false);
        autoConnect = sp.getBoolean("autoConnect", false);
        autoQuery = sp.getBoolean("autoQuery", false);
    }

    public static void save(Context context) {
        // All three are written in one edit, so save must follow a change to any field; apply
        // finishes the disk write in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("mobileDataOff", mobileDataOff)
                .putBoolean("autoConnect", autoConnect)
                .putBoolean("autoQuery", autoQuery)
                .apply();
    }
}

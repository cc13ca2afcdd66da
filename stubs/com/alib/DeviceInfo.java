package com.alib;

// Stand-in for the alib DeviceInfo: device and app facts. Its getters take no Context, so the
// application calls init(Context) first.

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.UUID;

public class DeviceInfo {
    private static Context context = null;

    public static void init(Context context) {
        DeviceInfo.context = context.getApplicationContext();
    }

    private static PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the version code, as text */
    public static String getAppVersion() {
        return String.valueOf(packageInfo().versionCode);
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static String getDensityDpi() {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /** ANDROID_ID, or else a random id kept for this install */
    public static synchronized String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("alib_device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** 0 = no network, 1 = Wi-Fi connected, 2 = other network connected */
    public static int getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** the push tag of this version */
    public static String getTagValue() {
        return "v" + packageInfo().versionCode;
    }
}

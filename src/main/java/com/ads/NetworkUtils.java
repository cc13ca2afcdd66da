package com.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkUtils
{
  // "wifi", "mobile" or "none"
  static String getNetworkDetails(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    if ((networkInfo == null) || (!networkInfo.isConnected())) {
      return "none";
    }
    return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
  }

  // The value stored under the key; the default is stored and returned when there is none
  static String getOrStoreValue(Context context, String key, String value)
  {
    String stored = CommonUtil.getPref(context, key, null);
    if (stored == null) {
      storeValue(context, key, value);
      stored = value;
    }
    return stored;
  }

  static void storeValue(Context context, String key, String value)
  {
    CommonUtil.putPref(context, key, value);
  }
}

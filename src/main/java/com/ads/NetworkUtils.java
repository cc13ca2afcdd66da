package com.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkUtils
{
  // "wifi", "mobile" or "none"
  static String getNetworkDetails(Context context)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo localNetworkInfo = localConnectivityManager == null ? null : localConnectivityManager.getActiveNetworkInfo();
    if ((localNetworkInfo == null) || (!localNetworkInfo.isConnected())) {
      return "none";
    }
    return localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
  }

  // The value stored under the key; the default is stored and returned when there is none
  static String getOrStoreValue(Context context, String key, String value)
  {
    String str = CommonUtil.getPref(context, key, null);
    if (str == null) {
      storeValue(context, key, value);
      str = value;
    }
    return str;
  }

  static void storeValue(Context context, String key, String value)
  {
    CommonUtil.putPref(context, key, value);
  }
}

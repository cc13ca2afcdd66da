package com.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkUtils
{
  // "wifi", "mobile" or "none"
  static String getNetworkDetails(Context paramContext)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    NetworkInfo localNetworkInfo = localConnectivityManager == null ? null : localConnectivityManager.getActiveNetworkInfo();
    if ((localNetworkInfo == null) || (!localNetworkInfo.isConnected())) {
      return "none";
    }
    return localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
  }

  // The value stored under the key; the default is stored and returned when there is none
  static String getOrStoreValue(Context paramContext, String paramString1, String paramString2)
  {
    String str = CommonUtil.getPref(paramContext, paramString1, null);
    if (str == null) {
      storeValue(paramContext, paramString1, paramString2);
      str = paramString2;
    }
    return str;
  }

  static void storeValue(Context paramContext, String paramString1, String paramString2)
  {
    CommonUtil.putPref(paramContext, paramString1, paramString2);
  }
}

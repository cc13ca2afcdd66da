package com.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * HTTP client of the offer server: GET of the address followed by its parameters.
 */
final class AppLauncher
{
  // the installed-app list the server was sent last
  private static String setups = "";

  String request(String url, String params)
  {
    return request(url, params, 15000, 15000);
  }

  // The response text, or null when the server could not be reached or did not answer 200
  String request(String url, String params, int connectTimeout, int readTimeout)
  {
    HttpURLConnection localHttpURLConnection = null;
    try {
      localHttpURLConnection = (HttpURLConnection)new URL(url + params).openConnection();
      localHttpURLConnection.setConnectTimeout(connectTimeout);
      localHttpURLConnection.setReadTimeout(readTimeout);
      if (localHttpURLConnection.getResponseCode() != 200) {
        return null;
      }
      InputStream localInputStream = localHttpURLConnection.getInputStream();
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      byte[] arrayOfByte = new byte[4096];
      int i;
      while ((i = localInputStream.read(arrayOfByte)) != -1) {
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
      }
      localInputStream.close();
      return localByteArrayOutputStream.toString("UTF-8");
    } catch (Exception localException) {
      return null;
    } finally {
      if (localHttpURLConnection != null)
        localHttpURLConnection.disconnect();
    }
  }

  // "setups=" with the user-installed packages (comma separated), left empty when the server
  // already has this list
  static String buildSetupsParam(Context context)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    List localList = context.getPackageManager().getInstalledPackages(0);
    for (int i = 0; i < localList.size(); i++) {
      PackageInfo localPackageInfo = (PackageInfo)localList.get(i);
      if ((localPackageInfo.applicationInfo != null) && ((localPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
        continue;
      }
      if (localStringBuilder.length() > 0) {
        localStringBuilder.append(",");
      }
      localStringBuilder.append(localPackageInfo.packageName);
    }
    String str = localStringBuilder.toString();
    if (str.equals(setups)) {
      str = "";
    }
    return AdSettings.setupsKey + "=" + str;
  }

  static void storeSetups(String value)
  {
    setups = value;
  }
}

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
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection)new URL(url + params).openConnection();
      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(readTimeout);
      if (connection.getResponseCode() != 200) {
        return null;
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int i;
      while ((i = in.read(buffer)) != -1) {
        out.write(buffer, 0, i);
      }
      in.close();
      return out.toString("UTF-8");
    } catch (Exception e) {
      return null;
    } finally {
      if (connection != null)
        connection.disconnect();
    }
  }

  // "setups=" with the user-installed packages (comma separated), left empty when the server
  // already has this list
  static String buildSetupsParam(Context context)
  {
    StringBuilder builder = new StringBuilder();
    List packages = context.getPackageManager().getInstalledPackages(0);
    for (int i = 0; i < packages.size(); i++) {
      PackageInfo info = (PackageInfo)packages.get(i);
      if ((info.applicationInfo != null) && ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
        continue;
      }
      if (builder.length() > 0) {
        builder.append(",");
      }
      builder.append(info.packageName);
    }
    String installed = builder.toString();
    if (installed.equals(setups)) {
      installed = "";
    }
    return AdSettings.setupsKey + "=" + installed;
  }

  static void storeSetups(String value)
  {
    setups = value;
  }
}

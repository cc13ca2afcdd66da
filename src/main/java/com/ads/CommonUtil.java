package com.ads;

import android.content.Context;

import java.security.MessageDigest;

final class CommonUtil
{
  static final String prefsName = "com_ads_settings";

  static String md5(String text)
  {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < digest.length; i++) {
        builder.append(String.format("%02x", digest[i] & 0xFF));
      }
      return builder.toString();
    } catch (Exception e) {
      return "";
    }
  }

  // Download counts of ten thousand and more are shown in 万, e.g. 123456 -> "12.3万"
  static String formatUserCount(String count)
  {
    try {
      long l = Long.parseLong(count.trim());
      if (l >= 10000L) {
        return String.format("%.1f万", l / 10000.0D);
      }
    } catch (NumberFormatException e) {
    }
    return count;
  }

  static void putPref(Context context, String key, String value)
  {
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
  }

  static String getPref(Context context, String key, String defaultValue)
  {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
  }
}

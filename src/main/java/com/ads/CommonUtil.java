package com.ads;

import android.content.Context;

import java.security.MessageDigest;

final class CommonUtil
{
  static final String prefsName = "com_ads_settings";

  static String md5(String text)
  {
    try {
      byte[] arrayOfByte = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
      StringBuilder localStringBuilder = new StringBuilder();
      for (int i = 0; i < arrayOfByte.length; i++) {
        localStringBuilder.append(String.format("%02x", arrayOfByte[i] & 0xFF));
      }
      return localStringBuilder.toString();
    } catch (Exception localException) {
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
    } catch (NumberFormatException localNumberFormatException) {
    }
    return count;
  }

  static void putPref(Context context, String key, String value)
  {
    context.getSharedPreferences(prefsName, 0).edit().putString(key, value).commit();
  }

  static String getPref(Context context, String key, String defaultValue)
  {
    return context.getSharedPreferences(prefsName, 0).getString(key, defaultValue);
  }
}

package com.ads;

import android.os.Handler;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One ad or task to download or open, as read from its download address.
 */
final class AppTask
{
  private final HashMap<String, String> values = new HashMap<String, String>();
  private Handler handler = null;

  void put(String paramString1, String paramString2)
  {
    values.put(paramString1, paramString2);
  }

  String get(String paramString)
  {
    return values.get(paramString);
  }

  String getPackName()
  {
    return values.get("pack_name");
  }

  void setHandler(Handler paramHandler)
  {
    handler = paramHandler;
  }

  Handler getHandler()
  {
    return handler;
  }

  public String toString()
  {
    return new JSONObject(values).toString();
  }
}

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

  void put(String key, String value)
  {
    values.put(key, value);
  }

  String get(String key)
  {
    return values.get(key);
  }

  String getPackName()
  {
    return values.get("pack_name");
  }

  void setHandler(Handler handler)
  {
    this.handler = handler;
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

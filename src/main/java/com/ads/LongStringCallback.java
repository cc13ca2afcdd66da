package com.ads;

public interface LongStringCallback
{
  void handleText(String paramString);

  void handleTime(long paramLong);
}

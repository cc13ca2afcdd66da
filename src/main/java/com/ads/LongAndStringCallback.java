package com.ads;

public interface LongAndStringCallback
{
  void handleText(String paramString);

  void handleTime(long paramLong);
}

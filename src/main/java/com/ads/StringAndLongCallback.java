package com.ads;

public interface StringAndLongCallback
{
  void handleText(String paramString);

  void handleTextWithTime(String paramString, long paramLong);
}

package com.ads;

public interface LongStringCallback
{
  void handleText(String text);

  void handleTime(long time);
}

package com.ads;

public interface StringAndLongCallback
{
  void handleText(String text);

  void handleTextWithTime(String text, long time);
}

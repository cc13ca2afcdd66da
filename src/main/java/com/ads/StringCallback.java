package com.ads;

public interface StringCallback
{
  void handleText(String text);
}

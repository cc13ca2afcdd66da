package com.ads;

public interface TripleResultCallback
{
  void handleText(String text);

  void handleDetails(String status, String result, int success);
}

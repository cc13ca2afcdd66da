package com.ads;

public interface TripleResultCallback
{
  void handleText(String paramString);

  void handleDetails(String status, String result, int success);
}

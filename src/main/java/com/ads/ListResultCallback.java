package com.ads;

import java.util.List;

public interface ListResultCallback
{
  void handleText(String paramString);

  void handleList(List paramList);
}

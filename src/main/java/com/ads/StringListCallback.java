package com.ads;

import java.util.List;

public interface StringListCallback
{
  void handleText(String paramString);

  void handleList(List paramList);
}

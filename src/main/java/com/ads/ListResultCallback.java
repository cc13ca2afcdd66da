package com.ads;

import java.util.List;

public interface ListResultCallback
{
  void handleText(String text);

  void handleList(List list);
}

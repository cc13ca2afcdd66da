package com.ads;

import java.util.List;

public interface StringListCallback
{
  void handleText(String text);

  void handleList(List list);
}

package com.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * Delivers the loaders' results on the main thread: 0/1 ad list error/list, 2/3 download error/result,
 * 5/6 task list error/list.
 */
final class OfferHandler extends Handler
{
  private final OfferManager owner;

  OfferHandler(OfferManager offerManager)
  {
    super(Looper.getMainLooper());
    owner = offerManager;
  }

  public void handleMessage(Message message)
  {
    switch (message.what) {
    case 0:
      owner.offerCallback.handleText((String)message.obj);
      break;
    case 1:
      owner.offerCallback.handleList((List)message.obj);
      break;
    case 2:
      owner.openCallback.handleText((String)message.obj);
      break;
    case 3:
      String[] details = (String[])message.obj;
      owner.openCallback.handleDetails(details[0], details[1], message.arg1);
      break;
    case 5:
      owner.taskCallback.handleText((String)message.obj);
      break;
    case 6:
      owner.taskCallback.handleList((List)message.obj);
      break;
    }
  }
}

/*
 * Worker for loadTaskList. It requests the task list with base parameters and JSON output, then
 * parses it with parseTaskList using the stored context. The resulting list goes to the handler as
 * message 6. An empty response, a server error_msg or any parse exception goes as message 5, with
 * its text first written to lastMessage.
 */
package com.ads;

import android.content.Context;
import android.os.Message;

class TaskListLoader
implements Runnable
{
  final OfferManager outer;
  final Context context;

  TaskListLoader(OfferManager offerManager, Context context)
  {
    outer = offerManager;

    this.context = context; } 
  /**
   * Spaces are encoded before the request, as in PageLoader.
   */
  public void run() { try { String str1 = outer.buildBaseUrl();
      String str2 = str1 + "&output=JSON";
      str2 = str2.replaceAll(" ", "%20");
      String str3 = outer.httpClient.request(AppConfig.baseHost + "api/adlist/task.php?", str2);

      Message localMessage = outer.handler.obtainMessage();

      if ((str3 != null) && (!str3.trim().equals(""))) {
        localMessage.what = 6;

        localMessage.obj = OfferManager.parseTaskList(context, str3);
        outer.handler.sendMessage(localMessage);
      } else {
        outer.lastMessage = str3;
        localMessage.what = 5;

        localMessage.obj = outer.lastMessage;
        outer.handler.sendMessage(localMessage);
      }
    } catch (Exception localException) {
      Message localMessage = outer.handler.obtainMessage();
      outer.lastMessage = localException.getMessage();
      localMessage.what = 5;
      localMessage.obj = outer.lastMessage;
      outer.handler.sendMessage(localMessage);
    } }
}

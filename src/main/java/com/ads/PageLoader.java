/*
 * Worker for loadTaskPage. It requests one page of offers with base parameters, JSON output, the
 * setups parameter, page number and size. It then stores the setups value when long enough and
 * parses the response with parseNotInstalledList. The list goes to the handler as message 1. An
 * empty response or any exception sends the text as message 0, after first writing it to
 * lastMessage.
 */
package com.ads;

import android.os.Message;

class PageLoader
implements Runnable
{
  final OfferManager outer;
  final int page;
  final int pageSize;

  PageLoader(OfferManager outer, int page, int pageSize)
  {
    this.outer = outer; this.page = page; this.pageSize = pageSize; } 
  public void run() { try { String str1 = AppLauncher.buildSetupsParam(outer.context);
      String str2 = outer.buildBaseUrl() + "&output=JSON&" + str1 + "&pn=" + page + "&pagesize=" + pageSize;

      // Spaces in parameter values are encoded as %20 before the request.
      str2 = str2.replaceAll(" ", "%20");
      String str3 = outer.httpClient.request(AppConfig.statsUrl, str2);

      String str4 = AdSettings.setupsKey + "=";
      str4 = "&" + str4;
      // i is the length of "&", the key and "="; with a 6-character key i is 8. A trimmed value
      // longer than 18 characters is then stored without its first 7 characters.
      int i = str4.length();
      // Keep the part after the parameter key when it carries a value
      if (str1.trim().length() > i + 10) {
        str1 = str1.substring(i - 1);

        if ((str1 != null) && (!str1.equals(""))) {
          AppLauncher.storeSetups(str1);
        }
      }
      Message localMessage = outer.handler.obtainMessage();

      if ((str3 != null) && (!str3.trim().equals(""))) {
        localMessage.what = 1;

        // A parse failure is thrown from here and reported as message 0 with the exception text.
        localMessage.obj = OfferManager.parseNotInstalledList(str3);
        outer.handler.sendMessage(localMessage);
      } else {
        outer.lastMessage = str3;
        localMessage.what = 0;

        localMessage.obj = outer.lastMessage;
        outer.handler.sendMessage(localMessage);
      }
    } catch (Exception localException) {
      Message localMessage = outer.handler.obtainMessage();
      outer.lastMessage = localException.getMessage();
      localMessage.what = 0;
      localMessage.obj = outer.lastMessage;
      outer.handler.sendMessage(localMessage);
    } }
}

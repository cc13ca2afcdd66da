/*
 * Worker for loadUserInfo. It requests account data with the base parameters and checks the status
 * field. On status "1" it records the display flag as a "true" or "false" preference. It then
 * stores the amount and currency name and posts userResultRunnable. Other status values, an empty
 * response, an empty or negative amount, or any exception post userErrorRunnable instead.
 */
package com.ads;

class UserInfoLoader
implements Runnable
{
  final OfferManager owner;

  UserInfoLoader(OfferManager offerManager)
  {
    owner = offerManager; } 
  public void run() { try { String str = owner.httpClient.request(AppConfig.clickUrl, 
        owner.buildBaseUrl());

      if ((str != null) && (!str.trim().equals(""))) {
        // lastMessage holds the status value here, so a non-"1" status is what the error callback
        // receives.
        owner.lastMessage = owner.getJsonOptField(str, "status");
        if (owner.lastMessage == null) {
          owner.lastMessage = str;
          owner.handler.post(owner.userErrorRunnable);
        }
        else if (!owner.lastMessage.equals("1")) {
          owner.handler.post(owner.userErrorRunnable);
        }
        else {
          String str2 = owner.getJsonField(str, "user_account");

          String str1 = owner.getJsonField(str, "currency_name");

          String str3 = owner.getJsonField(str, "display");
          // Only "1" and "0" change the preference; any other display value leaves it as it was.
          if (str3 != null) {
            if (str3.equals("1"))
              CommonUtil.putPref(owner.context, "is_show_money_key","true");
            else if (str3.equals("0"))
              CommonUtil.putPref(owner.context, "is_show_money_key", "false");
          }
          if ("".equals(str2)) {
            owner.handler.post(owner.userErrorRunnable);
          } else {
            // A non-numeric amount throws here and ends in the catch, which posts the error
            // runnable.
            long l = Long.parseLong(str2);
            if (l < 0L)
              owner.handler.post(owner.userErrorRunnable);
            else {
              // Stores the amount and currency before posting, because ListResultNotifier reads
              // them from the manager.
              owner.setTimeAndSource(l, str1);

              owner.handler.post(owner.userResultRunnable);
            }
          }
        }
      }
      else {
        owner.lastMessage = str;
        owner.handler.post(owner.userErrorRunnable);
      }
    } catch (Exception localException) {
      // lastMessage is not updated here, so the error callback gets whatever value was stored
      // last.
      owner.handler.post(owner.userErrorRunnable);
    } }
}

package com.ads;

import android.os.Message;

/**
 * Reports a downloaded ad or a done task (the parameters RewardService built). The server's answer
 * goes to the download's callback: what=3 {status, message} with arg1 1 on success, else what=2.
 */
class AccountInfoLoader
implements Runnable
{
  final OfferManager owner;
  final String params;

  AccountInfoLoader(OfferManager owner, String params)
  {
    this.owner = owner; this.params = params; } 
  public void run() { String str1 = owner.httpClient.request(AppConfig.activeUrl, params);
    Message localMessage = owner.handler.obtainMessage();
    if (str1 == null) {
      localMessage.what = 2;
      localMessage.obj = "网络连接失败，请稍后重试。";
    } else {
      String str2 = owner.getJsonOptField(str1, "status");
      String str3 = owner.getJsonOptField(str1, "msg");
      if ("1".equals(str2)) {
        try {
          owner.setRemainingTime(Long.parseLong(owner.getJsonField(str1, "user_account")));
        } catch (NumberFormatException localNumberFormatException) {
        }
        localMessage.what = 3;
        localMessage.obj = new String[] { str2, str3 };
        localMessage.arg1 = 1;
      } else {
        localMessage.what = 2;
        localMessage.obj = str3;
      }
    }
    owner.handler.sendMessage(localMessage); }
}

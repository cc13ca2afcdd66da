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
  public void run() { String response = owner.httpClient.request(AppConfig.activeUrl, params);
    Message message = owner.handler.obtainMessage();
    if (response == null) {
      message.what = 2;
      message.obj = "网络连接失败，请稍后重试。";
    } else {
      String status = owner.getJsonOptField(response, "status");
      String msg = owner.getJsonOptField(response, "msg");
      if ("1".equals(status)) {
        try {
          owner.setRemainingTime(Long.parseLong(owner.getJsonField(response, "user_account")));
        } catch (NumberFormatException e) {
        }
        message.what = 3;
        message.obj = new String[] { status, msg };
        message.arg1 = 1;
      } else {
        message.what = 2;
        message.obj = msg;
      }
    }
    owner.handler.sendMessage(message); }
}

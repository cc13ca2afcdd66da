package com.ads;

/**
 * Asks the server to take points off the balance; the new balance goes to listResultRunnable, the
 * server's message to listErrorRunnable.
 */
class TaskStatusLoader
implements Runnable
{
  final OfferManager owner;
  final int amount;

  TaskStatusLoader(OfferManager owner, int amount)
  {
    this.owner = owner; this.amount = amount; } 
  public void run() { String str = owner.httpClient.request(AppConfig.spendUrl, owner.buildBaseUrl() + "&spend_point=" + amount + "&snuid=" + UserAccount.getSnuid());
    if ("1".equals(owner.getJsonOptField(str, "status"))) {
      try {
        owner.setRemainingTime(Long.parseLong(owner.getJsonField(str, "user_account")));
        owner.handler.post(owner.listResultRunnable);
        return;
      } catch (NumberFormatException localNumberFormatException) {
      }
    }
    owner.lastMessage = str == null ? null : owner.getJsonOptField(str, "msg");
    owner.handler.post(owner.listErrorRunnable); }
}

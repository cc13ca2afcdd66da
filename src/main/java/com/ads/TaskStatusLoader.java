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
  public void run() { String response = owner.httpClient.request(AppConfig.spendUrl, owner.buildBaseUrl() + "&spend_point=" + amount + "&snuid=" + UserAccount.getSnuid());
    if ("1".equals(owner.getJsonOptField(response, "status"))) {
      try {
        owner.setRemainingTime(Long.parseLong(owner.getJsonField(response, "user_account")));
        owner.handler.post(owner.listResultRunnable);
        return;
      } catch (NumberFormatException e) {
      }
    }
    owner.lastMessage = response == null ? null : owner.getJsonOptField(response, "msg");
    owner.handler.post(owner.listErrorRunnable); }
}

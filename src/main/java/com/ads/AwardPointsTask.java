package com.ads;

/**
 * Asks the server to add points (the signed request OfferManager.loadAdList built); the new balance
 * goes to resultRunnable, the server's message to errorRunnable.
 */
class AwardPointsTask
implements Runnable
{
  final OfferManager owner;
  final String params;

  AwardPointsTask(OfferManager owner, String params)
  {
    this.owner = owner; this.params = params; } 
  public void run() { String response = owner.httpClient.request(AppConfig.rewardUrl, params);
    if ("1".equals(owner.getJsonOptField(response, "status"))) {
      try {
        owner.setRemainingTime(Long.parseLong(owner.getJsonField(response, "user_account")));
        owner.handler.post(owner.resultRunnable);
        return;
      } catch (NumberFormatException e) {
      }
    }
    owner.lastMessage = response == null ? null : owner.getJsonOptField(response, "msg");
    owner.handler.post(owner.errorRunnable); }
}

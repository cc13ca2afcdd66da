package com.ads;

/**
 * Reads the balance from the server into UserAccount.
 */
class BalanceRefresher
implements Runnable
{
  final OfferManager owner;

  BalanceRefresher(OfferManager offerManager)
  {
    owner = offerManager; } 
  public void run() { String response = owner.httpClient.request(AppConfig.clickUrl, owner.buildBaseUrl());
    if ("1".equals(owner.getJsonOptField(response, "status"))) {
      try {
        owner.setTimeAndSource(Long.parseLong(owner.getJsonField(response, "user_account")), owner.getJsonField(response, "currency_name"));
      } catch (NumberFormatException e) {
      }
    } }
}

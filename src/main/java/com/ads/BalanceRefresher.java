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
  public void run() { String str = owner.httpClient.request(AppConfig.clickUrl, owner.buildBaseUrl());
    if ("1".equals(owner.getJsonOptField(str, "status"))) {
      try {
        owner.setTimeAndSource(Long.parseLong(owner.getJsonField(str, "user_account")), owner.getJsonField(str, "currency_name"));
      } catch (NumberFormatException localNumberFormatException) {
      }
    } }
}

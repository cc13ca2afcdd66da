/*
 * Passes the stored currency name and amount to the callback stored by loadUserInfo, once
 * UserInfoLoader has recorded them.
 */
package com.ads;

class ListResultNotifier implements Runnable
{
  final OfferManager owner;

  ListResultNotifier(OfferManager offerManager)
  {
    owner = offerManager; } 
  public void run() { owner.userCallback.handleTextWithTime(owner.sourceName, owner.remainingTime); }

}

/*
 * Passes the manager's current amount to the callback stored by loadAdList.
 */
package com.ads;

class ResultNotifier implements Runnable
{
  final OfferManager owner;

  ResultNotifier(OfferManager offerManager)
  {
    owner = offerManager; } 
  public void run() { owner.adListCallback.handleTime(owner.remainingTime); }

}

/*
 * Passes the manager's current amount to the callback stored by loadTaskStatus.
 */
package com.ads;

class ResultCallNotifier implements Runnable
{
  final OfferManager owner;

  ResultCallNotifier(OfferManager offerManager)
  {
    owner = offerManager; } 
  public void run() { owner.listener.handleTime(owner.remainingTime); }

}

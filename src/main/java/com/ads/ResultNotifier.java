package com.ads;

class ResultNotifier implements Runnable
{
  final OfferManager owner;

  ResultNotifier(OfferManager paramOfferManager)
  {
    owner = paramOfferManager; } 
  public void run() { owner.adListCallback.handleTime(owner.remainingTime); }

}

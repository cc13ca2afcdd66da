package com.ads;

class ResultCallNotifier implements Runnable
{
  final OfferManager owner;

  ResultCallNotifier(OfferManager paramOfferManager)
  {
    owner = paramOfferManager; } 
  public void run() { owner.listener.handleTime(owner.remainingTime); }

}

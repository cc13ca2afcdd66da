package com.ads;

class ListResultNotifier implements Runnable
{
  final OfferManager owner;

  ListResultNotifier(OfferManager paramOfferManager)
  {
    owner = paramOfferManager; } 
  public void run() { owner.userCallback.handleTextWithTime(owner.sourceName, owner.remainingTime); }

}

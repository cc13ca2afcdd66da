package com.ads;

class ListNotifier implements Runnable
{
  final OfferManager owner;

  ListNotifier(OfferManager paramOfferManager)
  {
    owner = paramOfferManager; } 
  public void run() { owner.userCallback.handleText(owner.lastMessage); }

}

package com.ads;

class ErrorNotifier implements Runnable
{
  final OfferManager owner;

  ErrorNotifier(OfferManager paramOfferManager)
  {
    owner = paramOfferManager; } 
  public void run() { owner.adListCallback.handleText(owner.lastMessage); }

}

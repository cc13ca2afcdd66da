package com.ads;

class ErrorCallNotifier implements Runnable
{
  final OfferManager owner;

  ErrorCallNotifier(OfferManager paramOfferManager)
  {
    owner = paramOfferManager; } 
  public void run() { owner.listener.handleText(owner.lastMessage); }

}

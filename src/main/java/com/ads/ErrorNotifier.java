/*
 * Passes the manager's last message as text to the callback stored by loadAdList.
 */
package com.ads;

class ErrorNotifier implements Runnable
{
  final OfferManager owner;

  ErrorNotifier(OfferManager offerManager)
  {
    owner = offerManager; } 
  public void run() { owner.adListCallback.handleText(owner.lastMessage); }

}

/*
 * Passes the manager's last message as text to the callback stored by loadTaskStatus.
 */
package com.ads;

class ErrorCallNotifier implements Runnable
{
  final OfferManager owner;

  ErrorCallNotifier(OfferManager offerManager)
  {
    owner = offerManager; } 
  public void run() { owner.listener.handleText(owner.lastMessage); }

}

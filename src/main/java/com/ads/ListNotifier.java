/*
 * Passes the manager's last message as text to the callback stored by loadUserInfo.
 */
package com.ads;

class ListNotifier implements Runnable
{
  final OfferManager owner;

  ListNotifier(OfferManager offerManager)
  {
    owner = offerManager; } 
  public void run() { owner.userCallback.handleText(owner.lastMessage); }

}

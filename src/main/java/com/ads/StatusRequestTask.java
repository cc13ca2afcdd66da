package com.ads;

/**
 * Requests an address with parameters and hands the response text to the callback on the main thread.
 */
class StatusRequestTask
implements Runnable
{
  final OfferManager owner;
  final String url;
  final String params;
  final StringCallback callback;

  StatusRequestTask(OfferManager owner, String url, String params, StringCallback callback)
  {
    this.owner = owner; this.url = url; this.params = params; this.callback = callback; } 
  public void run() { final String response = owner.httpClient.request(url, params);
    owner.handler.post(new Runnable() {
      public void run() { callback.handleText(response); }
    }); }
}

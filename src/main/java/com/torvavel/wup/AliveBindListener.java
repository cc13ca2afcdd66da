package com.torvavel.wup;

import com.alib.Logger;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.concurrent.Future;

/**
 * On a successful bind this starts the alive request. On failure it shuts the client down without
 * retrying.
 */
class AliveBindListener implements ChannelFutureListener {

    final WupClient client;
    final int appId;

    AliveBindListener(WupClient client, int appId) {
        this.client = client;
        this.appId = appId;
    }

    @Override
    public void operationComplete(ChannelFuture future) throws Exception {
        onBindComplete((ChannelFuture) future);
    }

    public void onBindComplete(ChannelFuture future) throws Exception {
        if (future.isSuccess()) {
            Logger.debug("wup client bind success !");
            client.handler.startAliveRequest(future.channel(), this.appId);
        } else {
            Logger.error("wup client bind failure !");
            client.shutdown();
        }
    }
}

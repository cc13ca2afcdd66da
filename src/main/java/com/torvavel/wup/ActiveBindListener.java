package com.torvavel.wup;

import com.alib.Logger;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.concurrent.Future;

/**
 * On a successful bind this starts the active request on the new channel. On failure it shuts the
 * client down, and nothing is retried.
 */
class ActiveBindListener implements ChannelFutureListener {

    final WupClient client;
    final int appId;
    final int userId;
    final int type;
    final String payload;

    ActiveBindListener(WupClient client, int appId, int userId, int type, String payload) {
        this.client = client;
        this.appId = appId;
        this.userId = userId;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public void operationComplete(ChannelFuture future) throws Exception {
        // The cast holds because this listener is only attached to a bind future.
        onBindComplete((ChannelFuture) future);
    }

    public void onBindComplete(ChannelFuture future) throws Exception {
        if (future.isSuccess()) {
            Logger.debug("wup client bind success !");
            client.handler.startActiveRequest(future.channel(), this.appId, this.userId, this.type, this.payload);
        } else {
            Logger.error("wup client bind failure !");
            client.shutdown();
        }
    }
}

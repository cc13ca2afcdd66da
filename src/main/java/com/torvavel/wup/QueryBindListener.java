package com.torvavel.wup;

import com.alib.Logger;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.concurrent.Future;

/**
 * On a successful bind this starts the query request with the prepared builder. On failure it
 * shuts the client down without retrying.
 */
class QueryBindListener implements ChannelFutureListener {

    final WupClient client;
    final WifiJsonBuilder query;

    QueryBindListener(WupClient client, WifiJsonBuilder query) {
        this.client = client;
        this.query = query;
    }

    @Override
    public void operationComplete(ChannelFuture future) throws Exception {
        onBindComplete((ChannelFuture) future);
    }

    public void onBindComplete(ChannelFuture future) throws Exception {
        if (future.isSuccess()) {
            Logger.debug("wup client bind success !");
            client.handler.startQueryRequest(future.channel(), this.query);
        } else {
            Logger.error("wup client bind failure !");
            client.shutdown();
        }
    }
}

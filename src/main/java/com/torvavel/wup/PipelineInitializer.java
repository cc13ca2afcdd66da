package com.torvavel.wup;

import com.torvavel.wup.protocol.udp.message.WupDecoder;
import com.torvavel.wup.protocol.udp.message.WupEncoder;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.nio.NioDatagramChannel;

/**
 * The handler is added last so it receives decoded messages. The encoder ahead of it encodes what
 * the handler writes.
 */
public class PipelineInitializer extends ChannelInitializer {

    /**
     * The same encoder and decoder instances go into every channel this initializer sets up.
     */
    private WupEncoder encoder = new WupEncoder();
    private WupDecoder decoder = new WupDecoder();
    private WupHandler handler = null;

    @Override
    protected void initChannel(Channel channel) throws Exception {
        // The cast assumes a NioDatagramChannel, which is the channel class WupClient bootstraps
        // with.
        initPipeline((NioDatagramChannel) channel);
    }

    public PipelineInitializer(WupHandler handler) {
        this.handler = handler;
    }

    protected void initPipeline(NioDatagramChannel datagramChannel) throws Exception {

        ChannelPipeline pipeline = datagramChannel.pipeline();
        pipeline.addLast(encoder);
        pipeline.addLast(decoder);
        pipeline.addLast(handler);
    }
}

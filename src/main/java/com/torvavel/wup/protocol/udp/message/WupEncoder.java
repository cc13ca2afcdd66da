package com.torvavel.wup.protocol.udp.message;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

/**
 * Turns a request into one datagram to its server. Stateless, so one instance serves every channel.
 */
@ChannelHandler.Sharable
public class WupEncoder extends MessageToMessageEncoder<UdpRequest> {

    @Override
    protected void encode(ChannelHandlerContext ctx, UdpRequest msg, List<Object> out) throws Exception {
        ByteBuf buf = ctx.alloc().buffer();
        msg.writeTo(buf);
        out.add(new DatagramPacket(buf, msg.getServer()));
    }
}

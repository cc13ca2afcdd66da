package com.torvavel.wup.protocol.udp.message;

import io.netty.buffer.ByteBuf;

import java.net.InetSocketAddress;

/**
 * Keep-alive of a session, with the client's IP as WifiInfo gives it.
 */
public class AliveRequest extends UdpRequest {

    private final int ip;

    public AliveRequest(InetSocketAddress server, int sequence, int appId, int userId, int ip) {
        super(TYPE_ALIVE, server, sequence, appId, userId);
        this.ip = ip;
    }

    @Override
    void writeFields(ByteBuf out) {
        out.writeInt(ip);
    }
}

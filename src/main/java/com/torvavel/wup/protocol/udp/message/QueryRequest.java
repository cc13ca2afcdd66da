package com.torvavel.wup.protocol.udp.message;

import io.netty.buffer.ByteBuf;

import java.net.InetSocketAddress;

/**
 * Asks for the keys of the scanned networks; json is WifiJsonBuilder's text.
 */
public class QueryRequest extends UdpRequest {

    private final String json;

    public QueryRequest(InetSocketAddress server, int sequence, int userId, int appId, String json) {
        super(TYPE_QUERY, server, sequence, appId, userId);
        this.json = json;
    }

    @Override
    void writeFields(ByteBuf out) {
        writeString(out, json);
    }
}

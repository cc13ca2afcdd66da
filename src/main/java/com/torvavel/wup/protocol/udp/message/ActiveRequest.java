/*
 * Builds the active request datagram. After UdpRequest's common header it appends mode, requestId
 * and extra as big-endian ints, then the payload as a length-prefixed UTF-8 string. The
 * constructor takes userId before appId, and super gets them as appId, userId in its own order.
 */
package com.torvavel.wup.protocol.udp.message;

import io.netty.buffer.ByteBuf;

import java.net.InetSocketAddress;

/**
 * Asks the server to activate a session: mode, requestId (the session), extra and a text payload.
 */
public class ActiveRequest extends UdpRequest {

    private final int mode;
    private final int requestId;
    private final int extra;
    private final String payload;

    public ActiveRequest(InetSocketAddress server, int sequence, int userId, int appId, int mode, int requestId,
            int extra, String payload) {
        super(TYPE_ACTIVE, server, sequence, appId, userId);
        this.mode = mode;
        this.requestId = requestId;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    void writeFields(ByteBuf out) {
        // The fields carry no tags, so this write order is the body's format: the first four bytes
        // after the header are always mode.
        out.writeInt(mode);
        out.writeInt(requestId);
        out.writeInt(extra);
        writeString(out, payload);
    }
}

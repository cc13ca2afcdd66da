/*
 * Base for the WUP request datagrams. Each subclass fixes the type code and holds its destination.
 * writeTo, which WupEncoder calls, lays down a 13-byte header of type, sequence, appId and userId,
 * then calls writeFields for the type's own body. Netty's ByteBuf writes the ints big-endian.
 */
package com.torvavel.wup.protocol.udp.message;

import io.netty.buffer.ByteBuf;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A request datagram: type byte, sequence, appId, userId (big-endian ints), then the fields of
 * its type. Strings are a 2-byte length and UTF-8 bytes.
 */
public abstract class UdpRequest {

    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_ALIVE = 2;
    public static final int TYPE_QUERY = 3;
    public static final int TYPE_WAIT_QUERY = 4;
    public static final int TYPE_WAIT_ACTIVE = 5;

    private final int type;
    private final InetSocketAddress server;
    private final int sequence;
    private final int appId;
    private final int userId;

    UdpRequest(int type, InetSocketAddress server, int sequence, int appId, int userId) {
        this.type = type;
        this.server = server;
        this.sequence = sequence;
        this.appId = appId;
        this.userId = userId;
    }

    public InetSocketAddress getServer() {
        return server;
    }

    public int getSequence() {
        return sequence;
    }

    void writeTo(ByteBuf out) {
        // writeByte keeps only the low 8 bits, which is enough for the type codes 1 to 5.
        out.writeByte(type);
        out.writeInt(sequence);
        out.writeInt(appId);
        out.writeInt(userId);
        writeFields(out);
    }

    /**
     * Types with no body, such as WaitActiveRequest and WaitQueryRequest, keep this empty default
     * and send the header alone.
     */
    void writeFields(ByteBuf out) {
    }

    static void writeString(ByteBuf out, String s) {
        // A null string is sent as length 0, the same as an empty one. The length counts UTF-8
        // bytes, not chars: "é" is one char but two bytes, so it goes out as 00 02 C3 A9.
        byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        out.writeShort(bytes.length);
        out.writeBytes(bytes);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + sequence + " app=" + appId + " user=" + userId;
    }
}

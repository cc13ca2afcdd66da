/*
 * Decodes WUP reply datagrams into UdpReply subclasses. It reads a fixed header, then a
 * length-prefixed UTF-8 detail that is parsed into a WupResponse, and it picks the reply class by
 * the type byte. The class keeps no fields, which is what allows the @Sharable mark.
 */
package com.torvavel.wup.protocol.udp.message;

import com.torvavel.wup.WupResponse;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Turns a reply datagram into ActiveResponse, AliveResponse or AckResponse. Datagrams of another
 * type or too short are dropped. Stateless, so one instance serves every channel.
 */
@ChannelHandler.Sharable
public class WupDecoder extends MessageToMessageDecoder<DatagramPacket> {

    /**
     * 14 bytes: type 1, sequence 4, status 1, wait 2, userId 4 and detail length 2. The size is
     * checked before any read, so the fixed reads below cannot run past the end.
     */
    private static final int HEADER = 1 + 4 + 1 + 2 + 4 + 2;

    @Override
    protected void decode(ChannelHandlerContext ctx, DatagramPacket packet, List<Object> out) throws Exception {
        ByteBuf in = packet.content();
        if (in.readableBytes() < HEADER) {
            return;
        }
        int type = in.readUnsignedByte();
        int sequence = in.readInt();
        Status status = Status.fromCode(in.readUnsignedByte());
        short waitSeconds = in.readShort();
        int userId = in.readInt();
        int length = in.readUnsignedShort();
        // A declared length beyond what is left drops the datagram: length 10 with 6 bytes
        // remaining produces no message.
        if (in.readableBytes() < length) {
            return;
        }
        String detail = in.readCharSequence(length, StandardCharsets.UTF_8).toString();
        // Length 0 gives a null detail without calling parse.
        WupResponse response = length == 0 ? null : WupResponse.parse(detail);

        // The type is only checked after the detail is parsed, so a datagram of an unknown type is
        // still read in full before nothing is added.
        if (type == UdpReply.TYPE_ACTIVE) {
            out.add(new ActiveResponse(sequence, status, waitSeconds, userId, response));
        } else if (type == UdpReply.TYPE_ALIVE) {
            out.add(new AliveResponse(sequence, status, waitSeconds, userId, response));
        } else if (type == UdpReply.TYPE_ACK) {
            out.add(new AckResponse(sequence, status, waitSeconds, userId, response));
        }
    }
}

package com.torvavel.wup.protocol.udp.message;

import com.torvavel.wup.WupResponse;

/**
 * A reply datagram: type byte, sequence (int), status (byte), wait seconds (short), userId (int),
 * then the JSON detail as a 2-byte length and UTF-8 bytes (length 0: no detail).
 */
public abstract class UdpReply {

    public static final int TYPE_ACTIVE = 0x11;
    public static final int TYPE_ALIVE = 0x12;
    public static final int TYPE_ACK = 0x13;

    private final int sequence;
    private final Status status;
    private final short waitSeconds;
    private final int userId;
    private final WupResponse response;

    UdpReply(int sequence, Status status, short waitSeconds, int userId, WupResponse response) {
        this.sequence = sequence;
        this.status = status;
        this.waitSeconds = waitSeconds;
        this.userId = userId;
        this.response = response;
    }

    public Status getStatus() {
        return status;
    }

    public short getWaitSeconds() {
        return waitSeconds;
    }

    public int getUserId() {
        return userId;
    }

    public WupResponse getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + sequence + " " + status + " wait=" + waitSeconds
                + " user=" + userId + " " + response;
    }
}

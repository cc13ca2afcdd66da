package com.torvavel.wup.protocol.udp.message;

import com.torvavel.wup.WupResponse;

/**
 * Answer to a query: OK keeps it going, STOP ends it.
 */
public class AckResponse extends UdpReply {

    public AckResponse(int sequence, Status status, short waitSeconds, int userId, WupResponse response) {
        super(sequence, status, waitSeconds, userId, response);
    }
}

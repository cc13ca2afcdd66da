package com.torvavel.wup.protocol.udp.message;

import com.torvavel.wup.WupResponse;

/**
 * Answer to an alive request or its wait poll.
 */
public class AliveResponse extends UdpReply {

    public AliveResponse(int sequence, Status status, short waitSeconds, int userId, WupResponse response) {
        super(sequence, status, waitSeconds, userId, response);
    }
}

package com.torvavel.wup.protocol.udp.message;

import com.torvavel.wup.WupResponse;

/**
 * Answer to an active request or its wait poll.
 */
public class ActiveResponse extends UdpReply {

    public ActiveResponse(int sequence, Status status, short waitSeconds, int userId, WupResponse response) {
        super(sequence, status, waitSeconds, userId, response);
    }
}

package com.torvavel.wup.protocol.udp.message;

import java.net.InetSocketAddress;

/**
 * Poll sent after an alive WAIT; userId is the one the WAIT reply named.
 */
public class WaitActiveRequest extends UdpRequest {

    public WaitActiveRequest(InetSocketAddress server, int sequence, int appId, int userId) {
        super(TYPE_WAIT_ACTIVE, server, sequence, appId, userId);
    }
}

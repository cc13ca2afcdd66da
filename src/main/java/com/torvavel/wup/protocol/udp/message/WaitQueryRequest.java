package com.torvavel.wup.protocol.udp.message;

import java.net.InetSocketAddress;

/**
 * Poll sent after an active WAIT; userId is the one the WAIT reply named.
 */
public class WaitQueryRequest extends UdpRequest {

    public WaitQueryRequest(InetSocketAddress server, int sequence, int appId, int userId) {
        super(TYPE_WAIT_QUERY, server, sequence, appId, userId);
    }
}

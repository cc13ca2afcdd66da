package com.torvavel.event;

/**
 * 1: a WLAN session is alive, 0: it ended.
 */
public class ConnectionState {

    public final int state;

    public ConnectionState(int state) {
        this.state = state;
    }
}

package com.torvavel.wup.event;

import com.torvavel.wup.WupResponse;

/**
 * Result of a WUP flow on the bus: type 0 active, 1 alive, 2 query; value is a
 * WupCallback.RESULT_* code; detail is the server's JSON answer, or null.
 */
public class WupEvent {

    public final int type;
    public final int value;
    public final WupResponse detail;

    public WupEvent(int type, int value, WupResponse detail) {
        this.type = type;
        this.value = value;
        this.detail = detail;
    }
}

package com.torvavel.wfmx.wlan;

/**
 * Why a WLAN session ended; the code goes to the journal and the backend.
 */
public enum DisconnectReason {
    DISCONNECT(1),
    EXIT(2),
    CANCEL(3),
    FAILURE(4),
    MAX_ERROR(5),
    OFFLINE(6),
    KICK(7),
    LOGOUT(8);

    private final int code;

    DisconnectReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

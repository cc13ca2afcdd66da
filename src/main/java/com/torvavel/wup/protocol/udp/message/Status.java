package com.torvavel.wup.protocol.udp.message;

/**
 * Status byte of a WUP reply.
 */
public enum Status {

    OK(0),
    WAIT(1),
    STOP(2),
    ERROR(3);

    private final int code;

    Status(int code) {
        this.code = code;
    }

    /**
     * Unknown codes read as ERROR.
     */
    public static Status fromCode(int code) {
        for (Status s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        return ERROR;
    }
}

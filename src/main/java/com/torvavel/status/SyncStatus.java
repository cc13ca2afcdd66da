/*
 * Two-value status pairing a display name with a one-byte code. fromCode maps 1 to CURRENT and
 * every other byte to UNKNOWN, so decoding never fails. toString returns the stored name, which
 * matches the constant's name.
 */
package com.torvavel.status;

public enum  SyncStatus {
    CURRENT("CURRENT", (byte)1),
    UNKNOWN("UNKNOWN", (byte)0);

    private String name;
    private byte code;

    /**
     * For example, fromCode((byte)5) falls to the default branch and returns UNKNOWN, the same as
     * 0.
     */
    public static SyncStatus fromCode(byte value)
    {
        SyncStatus status;
        switch(value)
        {
            case 0:
                status = UNKNOWN;
                break;

            case 1:
                status = CURRENT;
                break;

            default:
                status = UNKNOWN;
                break;
        }
        return status;
    }

    private SyncStatus(String name, byte code)
    {
        this.name = name;
        this.code = code;
    }

    public byte getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }
}

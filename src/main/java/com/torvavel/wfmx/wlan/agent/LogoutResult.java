/*
 * Immutable logout outcome: a code of 1, 0 or -1, plus the portal's reply text.
 */
package com.torvavel.wfmx.wlan.agent;

public class LogoutResult {

    public static final int SUCCESS = 1;
    public static final int FAILED = 0;
    public static final int ERROR = -1;

    public final int code;
    public final String message;

    public LogoutResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

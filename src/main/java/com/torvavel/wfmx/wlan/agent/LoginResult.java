/*
 * Immutable login outcome: one of the three code constants, the reply text as message, and an
 * optional parsed detail that the two-argument constructor leaves null.
 */
package com.torvavel.wfmx.wlan.agent;

public class LoginResult {

    public static final int FAILURE = -1;
    public static final int NOT_LOGGED_IN = 0;
    public static final int SUCCESS = 1;

    public final int code;
    public final String message;
    public final LoginDetail detail;

    public LoginResult(int code, String message) {
        this(code, message, null);
    }

    public LoginResult(int code, String message, LoginDetail detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}

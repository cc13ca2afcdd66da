package com.torvavel.wfmx.wlan.agent;

/**
 * Portal status check: 0 failed, 1 already online (message = IP), 2 portal page (message = HTML).
 */
public class CheckResult {

    public final int code;
    public final String message;

    public CheckResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

/*
 * Read-only fields of a parsed portal login reply.
 */
package com.torvavel.wfmx.wlan.agent;

public interface LoginDetail {

    String getRaw();

    int getCode();

    String getAddress();

    String getExtra();
}

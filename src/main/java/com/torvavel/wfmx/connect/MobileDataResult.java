/*
 * Outcome that MobileDataTask posts after trying to turn on mobile data.
 */
package com.torvavel.wfmx.connect;

public enum MobileDataResult {
    SUCCESS,
    FAILURE
}

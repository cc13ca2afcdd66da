package com.torvavel.wfmx.status;

/**
 * Posted when the key query for the scanned networks starts.
 */
public class ScanProgress {

    public ScanProgress() {
    }
}

package com.torvavel.wfmx.status;

/**
 * End of the key query for the scanned networks.
 */
public enum ScanQueryResult {
    CANCELED,
    NO_AP,
    OK,
    NETWORK_ERROR
}

package com.h.portal;

/**
 * What an agent last found: UNKNOWN before its first check, PORTAL when a login page stands in the
 * way, ONLINE when the network answers with the client's address, OFFLINE after a logout, ERROR
 * when the check failed or no agent fits.
 */
public enum PortalStatus {
	UNKNOWN,
	PORTAL,
	ONLINE,
	OFFLINE,
	ERROR
}

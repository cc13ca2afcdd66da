package com.h.portal;

/**
 * The running session: the portal address it logs out through and the client's address.
 */
public class LocationInfo {

	private final String portal;
	private final String ip;

	public LocationInfo(String portal, String ip) {
		this.portal = portal;
		this.ip = ip;
	}

	public String getPortal() {
		return portal;
	}

	public String getIp() {
		return ip;
	}
}

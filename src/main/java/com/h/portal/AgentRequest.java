package com.h.portal;

/**
 * The account a login stage posts; other stages need none.
 */
public class AgentRequest {

	private final String username;
	private final String password;

	public AgentRequest(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}

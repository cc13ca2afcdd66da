package com.h.portal;

/**
 * One WLAN account handed out by the backend: the id reported back with the login callback and
 * the user name and password posted to the carrier's portal.
 */
public class Credentials {

	private final int id;
	private final String username;
	private final String password;

	public Credentials(int id, String username, String password) {
		this.id = id;
		this.username = username;
		this.password = password;
	}

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}

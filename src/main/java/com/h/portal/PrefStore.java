/*
 * Persistent values an agent reads and writes: the current SSID and BSSID, username, password,
 * token and account, plus an enabled flag, portal action settings, and checks on credentials and
 * accounts. BaseAgent.release calls clear.
 */
package com.h.portal;

public interface PrefStore {
	public String getSsid();
	public String getBssid();

	public void setSsid(String ssid);
	public void setUsername(String username);
	public void setPassword(String password);
	public void setToken(String token);
	public void setAccount(String account);
	public void clear();

	public String getUsername();

	public String getPassword();

	public String getToken();

	public boolean isEnabled();

	public PortalAction getSettings();

	public boolean checkCredentials(String username, String password);
	public boolean checkAccount(String username);

}

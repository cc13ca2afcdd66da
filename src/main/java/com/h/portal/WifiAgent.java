/*
 * Contract each carrier portal agent meets so that AgentManager can drive it without knowing the
 * carrier. It covers state and session queries, login and logout forms, staged execute calls
 * returning an int code, stored credentials, logout and release.
 */
package com.h.portal;

public interface WifiAgent {


	public void logout();

	public PortalStatus getState();
	public String query(PortalForm form);
	public LocationInfo getSession();
	public PortalForm getLoginInfo();
	public PortalForm getLogoutInfo();

	public int getErrorCode();

	public int execute(int stage, AgentRequest request);

	public String getUsername();
	public String getPassword();

	public void release();

}

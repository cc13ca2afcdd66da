/*
 * Holds one process-wide portal agent in a static field and forwards status, login and logout
 * form, query, execute and credential calls to it. initAgent picks the agent from an access
 * point's carrier, and switchAgent picks it from an SSID. One of the two has to run before the
 * forwarding methods return anything but their fallbacks: null, ERROR_NO_AGENT, ERROR_NOT_READY or
 * "ERR_NO_AGENT_FOUND". Every new agent receives the PrefStore and Logger passed in by the caller.
 */
package com.h.portal;

import com.torvavel.wfmx.wlan.CarrierType;
import com.zennora.AccessPoint;

public class AgentManager {

	static public final int ERROR_NO_AGENT = -100;
	static public final int ERROR_NOT_READY = -200;

	/**
	 * Shared by every static method; initAgent and switchAgent replace it, and nothing here sets
	 * it back to null.
	 */
	static private WifiAgent agent = null;

	// picks the portal agent for the access point's carrier
	public static PortalStatus initAgent(AccessPoint ap, PrefStore store, Logger logger) {
		// A carrier other than the three checked leaves the previously chosen agent in place, so
		// that agent's state is returned rather than ERROR.
		CarrierType carrier = ap.getCarrier();
		if (carrier == CarrierType.CMCC) {
			agent = new CmccPortal(store, logger);
		}
		else if (carrier == CarrierType.ChinaUnicom)
			agent = new UnicomPortal(store, logger);
		else if (carrier == CarrierType.ChinaNet)
			agent = new ChinaNetPortal(store, logger);


		if (agent != null)
			return agent.getState();
		return PortalStatus.ERROR;
	}

	public static LocationInfo getSessionState() {
		if (agent != null)
			return agent.getSession();
		return null;
	}

	public static PortalForm getLoginStatus() {
		if (agent != null)
			return agent.getLoginInfo();
		return null;
	}

	public static PortalForm getLogoutStatus() {
		if (agent != null)
			return agent.getLogoutInfo();
		return null;
	}

	public static int executeOperation(int stage, AgentRequest request) {
		if (agent != null)
			return agent.execute(stage, request);

		return ERROR_NO_AGENT;
	}

	public static String queryMessage(PortalForm portalForm) {
		if (agent != null)
			return agent.query(portalForm);

		return "ERR_NO_AGENT_FOUND";
	}

	public static int logout() {
		if (agent == null) {
			return ERROR_NOT_READY;
		} else {
			// The error code is read before release, so the value returned reflects the agent as
			// it was before its release step ran.
			int errorCode = agent.getErrorCode();
			agent.release();
			return errorCode;
		}
	}

	public static String getUsername() {
		if (agent != null)
			return agent.getUsername();
		return null;
	}

	public static String getPassword() {
		if (agent != null)
			return agent.getPassword();
		return null;
	}


	public static void switchAgent(String ssid, PrefStore store, Logger logger) {
		// An UNKNOWN carrier returns here, before any agent is created, logged out or released.
		CarrierType carrier = AccessPoint.carrierOf(ssid, "");
		if (carrier == CarrierType.UNKNOWN) return;

		if (carrier == CarrierType.CMCC) {
			agent = new CmccPortal(store, logger);
		} else if (carrier == CarrierType.ChinaUnicom) {
			agent = new UnicomPortal(store, logger);
		} else if (carrier == CarrierType.ChinaNet) {
			agent = new ChinaNetPortal(store, logger);
		}

		// The agent is logged out and released straight after creation; if the carrier matched
		// none of the three, this applies to the previously held agent instead.
		if (agent != null) {
			agent.logout();
			agent.release();
		}
	}
}

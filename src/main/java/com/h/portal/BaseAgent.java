/*
 * Shared base for portal agents. Account, username, password, token and SSID values are read and
 * written through the PrefStore given at construction, and log output goes to the optional Logger.
 * Subclasses supply the remaining WifiAgent operations and use the helpers here. One helper pulls
 * a value out of a portal response with a regex, and another builds an HTTP client routed through
 * the proxy from PortalAgent. release calls clear on the same store that getUsername and
 * getPassword read from.
 */
package com.h.portal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alib.net.SslTrustSocketFactory;
import com.torvavel.wfmx.wlan.agent.portal.PortalAgent;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public abstract class BaseAgent implements WifiAgent {
	/**
	 * Result codes for subclasses: 1 is success, 0 is none, and the negative values name kinds of
	 * failure.
	 */
	static public final int STATUS_SUCCESS = 1;
	static public final int STATUS_NONE = 0;
	static public final int STATUS_FAILED = -1;
	static public final int STATUS_TIMEOUT = -2;
	static public final int STATUS_CONFIG_ERROR = -3;
	static public final int STATUS_NETWORK_ERROR = -4;
	static public final int STATUS_UNSPECIFIED = -999;
	private PrefStore store = null;
	private Logger logger = null;

	public BaseAgent(PrefStore store, Logger logger) {
		this.store = store;
		this.logger = logger;
	}

	// first capture group of the first match, or null
	protected String extractGroup(String regEx, String content) {
		String r = null;
		// The regex needs at least one capture group, otherwise matcher.group(1) throws, and the
		// pattern is compiled on each call. Example: "token=(\\w+)" on "a token=ab12 token=cd"
		// returns "ab12", because the loop breaks after the first find.
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			r = matcher.group(1);
			break;
		}
		return r;
	}

	protected void checkAccount(String ssid) {
		store.checkAccount(ssid);
	}

	protected PortalAction getSettings() {
		return store.getSettings();
	}

	protected boolean isEnabled() {
		return store.isEnabled();
	}

	protected boolean checkCredentials(String username, String password) {
		return store.checkCredentials(username, password);
	}

	protected void setAccount(String account) {
		store.setAccount(account);
	}

	protected void setUsername(String username) {
		store.setUsername(username);
	}

	protected void setPassword(String password) {
		store.setPassword(password);
	}

	@Override
	public String getUsername() {
		return store.getUsername();
	}

	protected void setToken(String token) {
		store.setToken(token);
	}

	protected void setSsid(String ssid) {
		store.setSsid(ssid);
	}

	@Override
	public String getPassword() {
		return store.getPassword();
	}

	@Override
	public void release() {
		// A null store is tolerated only here; every other accessor calls the store directly.
		if(store != null) store.clear();
	}

	@Override
	public LocationInfo getSession() {
		return null;
	}

	protected HttpClient getHttpClient() {
		// Each call builds a new client, and the proxy from PortalAgent.getProxy() becomes its
		// default route for all requests.
		HttpClient client = SslTrustSocketFactory.createHttpClient();
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, PortalAgent.getProxy());
		return client;
	}

	protected void logInfo(String s) {
		// Logging does nothing when no Logger was supplied; logError behaves the same way.
		if(logger != null) logger.log(s);
	}

	protected void logError(String s, Throwable e) {
		if(logger != null) logger.logError(s, e);
	}

}

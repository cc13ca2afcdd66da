/*
 * Logs a client in through the portal's HTML form, using the base agent's HTTP client and a small
 * state machine held in fields. A check fetches the IP-check URL. A short dotted answer marks the
 * client online and keeps its address; any other page is parsed for its login form. A login posts
 * that form and trusts only a fresh check for the result, then keeps the form on the answer page
 * for ending the session. Every execute call stores its outcome in errorCode.
 */
package com.h.portal;

import com.torvavel.wfmx.wlan.agent.CheckResult;
import com.torvavel.wfmx.wlan.agent.LoginResult;
import com.torvavel.wfmx.wlan.agent.portal.PortalAgent;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.FormField;
import net.htmlparser.jericho.HTMLElementName;
import net.htmlparser.jericho.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The form-login flow every portal agent runs: check (an IP answer means online, a page means a
 * portal with a login form), login (post the form with the account), logout (post the form found
 * on the login answer). The network steps here use BaseAgent's HTTP client and the first form of a
 * page; CmccPortal replaces them with PortalAgent's CMCC flow.
 */
abstract class FormPortal extends BaseAgent {

	/**
	 * Starts as UNKNOWN so the first getState call runs a check; check, login and endSession are
	 * the only code that changes it.
	 */
	private PortalStatus state = PortalStatus.UNKNOWN;
	private int errorCode = STATUS_NONE;
	/**
	 * Set by each check that sees a page instead of an address, or null when that page had no
	 * usable form; login reuses it without checking again.
	 */
	private PortalForm loginInfo = null;
	/**
	 * Null means there is no session to end, so endSession does nothing.
	 */
	private PortalForm logoutInfo = null;
	/**
	 * The trimmed IP-check answer, or the address from a login result's detail when it brings one.
	 */
	private String ip = null;

	FormPortal(PrefStore store, Logger logger) {
		super(store, logger);
	}

	// ---- network steps

	CheckResult checkStatus() {
		try {
			String page = EntityUtils.toString(getHttpClient().execute(new HttpGet(PortalAgent.IP_CHECK_URL)).getEntity());
			// a short dotted quad means an address was returned
			return new CheckResult(page.length() < 20 && page.split("\\.").length == 4 ? 1 : 2, page);
		} catch (Exception e) {
			logError("check failed", e);
			// Any failure becomes code 0 with a null message, so callers never get an exception
			// from here.
			return new CheckResult(0, null);
		}
	}

	PortalForm parseForm(String page) {
		// Only the first form counts; a null page, no forms or a first form without an action
		// attribute all give null.
		List<Element> forms = page == null ? null : new Source(page).getAllElements(HTMLElementName.FORM);
		if (forms == null || forms.isEmpty() || forms.get(0).getAttributeValue("action") == null) {
			return null;
		}
		Map<String, String> fields = new HashMap<String, String>();
		for (FormField field : forms.get(0).getFormFields()) {
			List<String> values = field.getValues();
			// Each field keeps only its first value; a field without a value maps to the empty
			// string.
			fields.put(field.getName(), values.isEmpty() ? "" : values.get(0));
		}
		return new PortalForm(forms.get(0).getAttributeValue("action"), fields, page);
	}

	LoginResult postLogin(PortalForm form, String username, String password) {
		// Copied so the stored login form keeps its own fields; the account then overrides any
		// username or password field the page carried.
		Map<String, String> fields = new HashMap<String, String>(form.getFields());
		fields.put("username", username);
		fields.put("password", password);
		try {
			String page = post(form.getAction(), fields);
			// The post's answer does not decide the result: without an address from a fresh check,
			// NOT_LOGGED_IN is returned with the answer page.
			boolean online = checkStatus().code == 1;
			return new LoginResult(online ? LoginResult.SUCCESS : LoginResult.NOT_LOGGED_IN, page);
		} catch (Exception e) {
			logError("login failed", e);
			// Only a failed post reaches this, because checkStatus catches its own errors.
			return new LoginResult(LoginResult.FAILURE, null);
		}
	}

	boolean postLogout(PortalForm form) {
		try {
			post(form.getAction(), form.getFields());
			// Counts as logged out whenever the following check returns no address, whether it saw
			// a page or failed.
			return checkStatus().code != 1;
		} catch (Exception e) {
			logError("logout failed", e);
			return false;
		}
	}

	// the message part of a portal page
	String messagePattern() {
		// A subclass may return another pattern; query hands it to extractGroup with the form's
		// page.
		return "<title>([^<]*)</title>";
	}

	private String post(String action, Map<String, String> fields) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String name : fields.keySet()) {
			params.add(new BasicNameValuePair(name, fields.get(name)));
		}
		HttpPost post = new HttpPost(action);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return EntityUtils.toString(getHttpClient().execute(post).getEntity());
	}

	// ---- WifiAgent

	@Override
	public PortalStatus getState() {
		// the first call runs the check, so AgentManager.initAgent reports what it found
		if (state == PortalStatus.UNKNOWN) {
			// Going through execute also stores the check's code in errorCode.
			execute(PortalAction.CHECK.getStage(), null);
		}
		return state;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public PortalForm getLoginInfo() {
		return loginInfo;
	}

	@Override
	public PortalForm getLogoutInfo() {
		return logoutInfo;
	}

	@Override
	public String query(PortalForm form) {
		if (form == null || form.getPage() == null) {
			return null;
		}
		return extractGroup(messagePattern(), form.getPage());
	}

	@Override
	public LocationInfo getSession() {
		// The portal part is null when the login answer had no logout form.
		if (state != PortalStatus.ONLINE) {
			return null;
		}
		return new LocationInfo(logoutInfo == null ? null : logoutInfo.getAction(), ip);
	}

	@Override
	public int execute(int stage, AgentRequest request) {
		// An unknown stage gives null here and, like a login without a request, ends in
		// STATUS_CONFIG_ERROR.
		PortalAction action = PortalAction.fromStage(stage);
		if (action == PortalAction.CHECK) {
			errorCode = check();
		} else if (action == PortalAction.LOGIN && request != null) {
			errorCode = login(request);
		} else if (action == PortalAction.LOGOUT) {
			errorCode = endSession();
		} else {
			errorCode = STATUS_CONFIG_ERROR;
		}
		return errorCode;
	}

	@Override
	public void logout() {
		errorCode = endSession();
	}

	@Override
	public void release() {
		// The session is ended before the base release runs, and its result is dropped.
		endSession();
		super.release();
	}

	private int check() {
		CheckResult result = checkStatus();
		// A failed fetch (code 0) marks the agent ERROR and reports a network error.
		if (result == null || result.code == 0) {
			state = PortalStatus.ERROR;
			return STATUS_NETWORK_ERROR;
		}
		if (result.code == 1) {
			// The online path skips form parsing, so loginInfo keeps its earlier value.
			ip = result.message.trim();
			state = PortalStatus.ONLINE;
			return STATUS_SUCCESS;
		}
		loginInfo = parseForm(result.message);
		logInfo("portal form " + (loginInfo == null ? null : loginInfo.getAction()));
		// A page without a usable form leaves the agent in ERROR and returns STATUS_FAILED.
		state = loginInfo == null ? PortalStatus.ERROR : PortalStatus.PORTAL;
		return loginInfo == null ? STATUS_FAILED : STATUS_SUCCESS;
	}

	private int login(AgentRequest request) {
		// If this check finds the client already online it returns STATUS_SUCCESS without posting;
		// any other code from it is passed on as is.
		if (loginInfo == null) {
			int checked = check();
			if (state != PortalStatus.PORTAL) {
				return checked;
			}
		}
		LoginResult result = postLogin(loginInfo, request.getUsername(), request.getPassword());
		// FAILURE means the post itself failed; NOT_LOGGED_IN means the portal answered but the
		// client is still offline.
		if (result == null || result.code == LoginResult.FAILURE) {
			return STATUS_NETWORK_ERROR;
		}
		if (result.code != LoginResult.SUCCESS) {
			logInfo("login refused for " + request.getUsername());
			return STATUS_FAILED;
		}
		// With no form on the answer page, logoutInfo becomes null and a later endSession has
		// nothing to post.
		logoutInfo = parseForm(result.message);
		if (result.detail != null) {
			// Without a detail the earlier ip is kept.
			ip = result.detail.getAddress();
		}
		setUsername(request.getUsername());
		setPassword(request.getPassword());
		state = PortalStatus.ONLINE;
		logInfo("logged in as " + request.getUsername());
		return STATUS_SUCCESS;
	}

	// posts the logout form of the running session, if there is one
	private int endSession() {
		// Returns STATUS_NONE and changes nothing when there is no form to post.
		if (logoutInfo == null) {
			return STATUS_NONE;
		}
		if (!postLogout(logoutInfo)) {
			// logoutInfo is kept on failure, so a later logout can try again.
			return STATUS_FAILED;
		}
		logoutInfo = null;
		state = PortalStatus.OFFLINE;
		logInfo("logged out");
		return STATUS_SUCCESS;
	}
}

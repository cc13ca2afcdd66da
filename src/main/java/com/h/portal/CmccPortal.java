package com.h.portal;

import com.torvavel.wfmx.wlan.agent.CheckResult;
import com.torvavel.wfmx.wlan.agent.LoginResult;
import com.torvavel.wfmx.wlan.agent.LogoutResult;
import com.torvavel.wfmx.wlan.agent.WlanForm;
import com.torvavel.wfmx.wlan.agent.portal.PortalAgent;

import java.util.HashMap;

/**
 * CMCC portal: the form-login flow through PortalAgent (IP check, "loginform", USER/PWD, the
 * "cmcccs|login_res|code|..." answer, actiontype LOGOUT).
 */
public class CmccPortal extends FormPortal {

	public CmccPortal(PrefStore store, Logger logger) {
		super(store, logger);
	}

	@Override
	CheckResult checkStatus() {
		return PortalAgent.checkStatus();
	}

	@Override
	PortalForm parseForm(String page) {
		WlanForm form = PortalAgent.parseLoginForm(page);
		return form == null ? null : new PortalForm(form.actionUrl, form.params, page);
	}

	@Override
	LoginResult postLogin(PortalForm form, String username, String password) {
		// PortalAgent adds USER/PWD to the map it is given, so it gets a copy
		WlanForm posted = new WlanForm(form.getAction(), new HashMap<String, String>(form.getFields()));
		return PortalAgent.login(posted, new Credentials(0, username, password));
	}

	@Override
	boolean postLogout(PortalForm form) {
		WlanForm posted = new WlanForm(form.getAction(), new HashMap<String, String>(form.getFields()));
		return PortalAgent.logout(posted).code == LogoutResult.SUCCESS;
	}

	@Override
	String messagePattern() {
		return "cmcccs\\|[^|]*\\|[^|]*\\|[^|]*\\|([^|'\"<]*)";
	}
}

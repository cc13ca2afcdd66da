package com.torvavel.wfmx.net.response;

import com.h.portal.Credentials;
import com.torvavel.wfmx.net.MemberInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Account reply: the session (journal) id, the WLAN accounts to try in order, or a message when
 * there is none; the WUP server (host null when there is none), its wait timeout (ms), the
 * schedule delay and the member.
 */
public class SessionResponse {

	private final int journalId;
	private final List<Credentials> accounts = new ArrayList<>();
	private final String message;
	private final String host;
	private final int port;
	private final int timeout;
	private final int delay;
	private final MemberInfo member;

	public SessionResponse(JSONObject json) {
		journalId = json.optInt("journal");
		JSONArray array = json.optJSONArray("accounts");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject a = array.optJSONObject(i);
			accounts.add(new Credentials(a.optInt("id"), a.optString("username"), a.optString("password")));
		}
		message = json.optString("message");
		host = json.isNull("host") ? null : json.optString("host");
		port = json.optInt("port");
		timeout = json.optInt("timeout");
		delay = json.optInt("delay");
		JSONObject m = json.optJSONObject("member");
		member = new MemberInfo(m == null ? new JSONObject() : m);
	}

	public int getJournalId() {
		return journalId;
	}

	public boolean hasAccounts() {
		return !accounts.isEmpty();
	}

	public String getMessage() {
		return message;
	}

	public List<Credentials> getAccounts() {
		return accounts;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getDelay() {
		return delay;
	}

	public MemberInfo getMember() {
		return member;
	}
}

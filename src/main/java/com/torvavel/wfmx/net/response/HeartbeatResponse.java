package com.torvavel.wfmx.net.response;

import org.json.JSONObject;

/**
 * Login report reply: the session id to keep alive, the WAN address and the keep-alive interval (ms).
 */
public class HeartbeatResponse {

	private final int journalId;
	private final String ip;
	private final int alive;

	public HeartbeatResponse(JSONObject json) {
		journalId = json.optInt("journal");
		ip = json.optString("ip");
		alive = json.optInt("alive");
	}

	public int getJournalId() {
		return journalId;
	}

	public String getIp() {
		return ip;
	}

	public int getAlive() {
		return alive;
	}
}

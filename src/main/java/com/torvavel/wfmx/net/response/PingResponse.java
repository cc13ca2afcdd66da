package com.torvavel.wfmx.net.response;

import org.json.JSONObject;

/**
 * Status reply: status 1 = ok, msg = text for the user.
 */
public class PingResponse {

	private final int statusCode;
	private final String statusMsg;

	public PingResponse(JSONObject json) {
		statusCode = json.optInt("status");
		statusMsg = json.optString("msg");
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMsg() {
		return statusMsg;
	}
}

package com.torvavel.wfmx.net.response;

import org.json.JSONObject;

/**
 * Keep-alive reply: result -1 = session gone; command "ok" or "off" (kicked), null when absent.
 */
public class ScoreResponse {

	private final int result;
	private final String command;

	public ScoreResponse(JSONObject json) {
		result = json.optInt("result");
		command = json.isNull("command") ? null : json.optString("command");
	}

	public int getResult() {
		return result;
	}

	public String getCommand() {
		return command;
	}
}

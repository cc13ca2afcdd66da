package com.torvavel.wfmx.net.response;

import org.json.JSONObject;

public class UrlResponse {

	private final String url;

	public UrlResponse(JSONObject json) {
		url = json.optString("url");
	}

	public String getUrl() {
		return url;
	}
}

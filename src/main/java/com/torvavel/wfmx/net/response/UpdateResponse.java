package com.torvavel.wfmx.net.response;

import org.json.JSONObject;

/**
 * Version check: update 0 = up to date, otherwise the offered version and its download url.
 */
public class UpdateResponse {

	private final int update;
	private final String url;
	private final String title;
	private final String version;
	private final String description;

	public UpdateResponse(JSONObject json) {
		update = json.optInt("update");
		url = json.optString("url");
		title = json.optString("title");
		version = json.optString("version");
		description = json.optString("description");
	}

	public int getUpdate() {
		return update;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}
}

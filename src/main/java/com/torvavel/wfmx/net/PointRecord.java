/*
 * Reads one point-history entry from a JSON object; ServerApi builds one per element of the
 * records array.
 */
package com.torvavel.wfmx.net;

import org.json.JSONObject;

/**
 * One row of the member's point history.
 */
public class PointRecord {

	private final String detail;
	private final String point;
	private final String balance;
	private final String type;
	private final String datetime;
	private final String model;

	/**
	 * optString reads a missing key as an empty string, so no getter returns null.
	 */
	PointRecord(JSONObject json) {
		detail = json.optString("detail");
		point = json.optString("point");
		balance = json.optString("balance");
		type = json.optString("type");
		datetime = json.optString("datetime");
		model = json.optString("model");
	}

	public String getDetail() {
		return detail;
	}

	public String getPoint() {
		return point;
	}

	public String getBalance() {
		return balance;
	}

	public String getType() {
		return type;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getModel() {
		return model;
	}
}

/*
 * Parses a member JSON object into read-only fields, and stores or loads that JSON as one string
 * in a private preferences file. ServerApi saves each member it receives, and getInstance builds a
 * new MemberInfo from the saved text on every call.
 */
package com.torvavel.wfmx.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's member as the backend last sent it, kept as JSON in SharedPreferences.
 */
public class MemberInfo {

	private static final String PREFS = "member";
	private static final String KEY = "member";

	private final String phone;
	private final String score;
	private final String experience;
	private final String updated;
	private final String tid;
	private final int type;

	public MemberInfo(JSONObject json) {
		// isNull is true for both a missing key and JSON null, so either case gives a null phone
		// rather than a string.
		phone = json.isNull("phone") ? null : json.optString("phone");
		// Absent keys fall back to these string defaults; type falls back to 0 through optInt.
		score = json.optString("score", "0");
		experience = json.optString("experience", "0");
		updated = json.optString("updated", "-1");
		tid = json.optString("tid", "0");
		type = json.optInt("type");
	}

	/** The stored member, or null when none is stored. */
	public static MemberInfo getInstance(Context context) {
		String text = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
		if (text == null) {
			return null;
		}
		try {
			return new MemberInfo(new JSONObject(text));
		} catch (JSONException e) {
			return null;
		}
	}

	static void save(Context context, JSONObject member) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, member.toString()).commit();
	}

	public String getPhone() {
		return phone;
	}

	public String getScore() {
		return score;
	}

	public String getExperience() {
		return experience;
	}

	/** "-1" when the stored copy is stale. */
	public String getUpdated() {
		return updated;
	}

	public String getTid() {
		return tid;
	}

	public int getType() {
		return type;
	}
}

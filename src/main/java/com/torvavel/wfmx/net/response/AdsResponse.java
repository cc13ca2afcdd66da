package com.torvavel.wfmx.net.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Offer platforms to earn points with; source names the platform (dianjoy, youmi, beiduo, waps).
 */
public class AdsResponse {

	private final List<Ad> ads = new ArrayList<>();

	public AdsResponse(JSONObject json) {
		JSONArray array = json.optJSONArray("ads");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject ad = array.optJSONObject(i);
			ads.add(new Ad(ad.optString("source"), ad.optString("name")));
		}
	}

	public List<Ad> getAds() {
		return ads;
	}

	public static class Ad {
		private final String source;
		private final String name;

		public Ad(String source, String name) {
			this.source = source;
			this.name = name;
		}

		public String getSource() {
			return source;
		}

		public String getName() {
			return name;
		}
	}
}

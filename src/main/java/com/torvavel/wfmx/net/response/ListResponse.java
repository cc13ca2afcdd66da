package com.torvavel.wfmx.net.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of titled items (the pay list).
 */
public class ListResponse {

	private final List<Item> items = new ArrayList<>();

	public ListResponse(JSONObject json) {
		JSONArray array = json.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			items.add(new Item(item.optString("title"), item.optString("content")));
		}
	}

	public List<Item> getItems() {
		return items;
	}

	public static class Item {
		public String title;
		public String content;

		public Item(String title, String content) {
			this.title = title;
			this.content = content;
		}
	}
}

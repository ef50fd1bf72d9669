/*
 * Reads the saved ad page list of one type into its version and an array of links.
 */
package com.android.dazhihui.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad pages of one type as PageCollector saved them:
 * [{"length":n,"version":v,"data":[{"index":i,"href":..},...]}]
 */
public class AdvPager {
	private final int version;
	private final String[] links;

	public AdvPager(String json) throws JSONException {
		JSONObject page = new JSONArray(json).getJSONObject(0);
		version = page.getInt("version");
		JSONArray data = page.getJSONArray("data");
		links = new String[data.length()];
		for (int i = 0; i < data.length(); i++) {
			JSONObject entry = data.getJSONObject(i);
			// Each link goes to its entry's own index, not its place in data. An index of
			// data.length() or more throws, and a slot no entry names stays null, as does an entry
			// without href.
			links[entry.getInt("index")] = entry.optString("href", null);
		}
	}

	public int getCount() {
		return links.length;
	}

	public String getLink(int index) {
		return links[index];
	}

	public int getVersion() {
		return version;
	}
}

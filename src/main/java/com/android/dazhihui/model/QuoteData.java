package com.android.dazhihui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Four groups of quote entries (JSON objects), read from the text that starts at its first '['.
 * A full reply (908) is [{"data":[[entry,...],[...],[...],[...]]}]; an update of one group
 * (909 to 912 for groups one to four) is [{"data":[entry,...]}].
 */
public class QuoteData {
	private final List[] groups = { new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList() };

	public void clear() {
		for (int i = 0; i < groups.length; i++) {
			groups[i].clear();
		}
	}

	public void parse(String text) throws JSONException {
		JSONArray data = readData(text);
		for (int i = 0; i < groups.length && i < data.length(); i++) {
			fill(groups[i], data.getJSONArray(i));
		}
	}

	public void parseUpdate(String text, int type) throws JSONException {
		fill(groups[type - 909], readData(text));
	}

	public List getFirstGroup() {
		return groups[0];
	}

	public List getSecondGroup() {
		return groups[1];
	}

	public List getThirdGroup() {
		return groups[2];
	}

	public List getFourthGroup() {
		return groups[3];
	}

	private static JSONArray readData(String text) throws JSONException {
		return new JSONArray(text.substring(text.indexOf('['))).getJSONObject(0).getJSONArray("data");
	}

	private static void fill(List group, JSONArray entries) throws JSONException {
		group.clear();
		for (int i = 0; i < entries.length(); i++) {
			group.add(entries.getJSONObject(i));
		}
	}
}

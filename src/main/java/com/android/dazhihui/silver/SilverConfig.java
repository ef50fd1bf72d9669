/*
 * Holds static tables parsed once from JSON. A "header" object supplies five strings for headers,
 * and a "data" object supplies up to five arrays, each turned into rows of name, code and oldname.
 * After a successful load, loadFromJson returns at once, so later calls never refresh the tables.
 * A JSONException leaves loaded false, so the next call parses again, while any headers or tables
 * filled before the error stay set.
 */
package com.android.dazhihui.silver;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SilverConfig {
	
	public static String[][] dbfkRows = null;
	public static String[][] fsqkRows = null;
	public static String[][] tjgjsRows = null;
	public static String[][] gnjsRows = null;
	public static String[][] qtpzRows = null;
	public static String[][] extraRows = null;
	
	/**
	 * Access order false keeps the keys in insertion order: dbfk, fsqk, tjgjs, gnjs, qtpz.
	 */
	public static LinkedHashMap headers = new LinkedHashMap(5, 0.75f, false);
	
	public static boolean loaded = false;

	
	public static void loadFromJson(String json) {
		if (SilverConfig.loaded) {
			return;
		}
		try {
			JSONObject jsObj = new JSONObject(json);
			// headers
			JSONObject actObj;
			// A missing "header" or "data" object throws JSONException, which is caught below
			// before loaded is set.
			actObj = jsObj.getJSONObject("header");
			// optString returns a default instead of throwing when a key is absent.
			headers.put("dbfk", actObj.optString("dbfk"));
			headers.put("fsqk", actObj.optString("fsqk"));
			headers.put("tjgjs", actObj.optString("tjgjs"));
			headers.put("gnjs", actObj.optString("gnjs"));
			headers.put("qtpz", actObj.optString("qtpz"));
			// data
			actObj = jsObj.getJSONObject("data");
			JSONArray arr1 = actObj.optJSONArray("dbfk");
			JSONArray arr2 = actObj.optJSONArray("fsqk");
			JSONArray arr3 = actObj.optJSONArray("tjgjs");
			JSONArray arr4 = actObj.optJSONArray("gnjs");
			JSONArray arr5 = actObj.optJSONArray("qtpz");
			// An absent array leaves its table as it was: null, unless an earlier failed call
			// already set it.
			if (arr1 != null) {
				int l = arr1.length();
				// One row per array element; an element that is not an object is skipped, and its
				// row's three cells stay null.
				dbfkRows = new String[l][3];
				for (int i=0; i < dbfkRows.length; i++) {
					actObj = arr1.optJSONObject(i);
					if (actObj == null) {
						continue;
					}
					dbfkRows[i][0] = actObj.optString("name");
					dbfkRows[i][1] = actObj.optString("code");
					dbfkRows[i][2] = actObj.optString("oldname");
				}
			}
			if (arr2 != null) {
				int l = arr2.length();
				fsqkRows = new String[l][3];
				for (int i=0; i < fsqkRows.length; i++) {
					actObj = arr2.optJSONObject(i);
					if (actObj == null) {
						continue;
					}
					fsqkRows[i][0] = actObj.optString("name");
					fsqkRows[i][1] = actObj.optString("code");
					fsqkRows[i][2] = actObj.optString("oldname");
				}
			}
			if (arr3 != null) {
				int l = arr3.length();
				tjgjsRows = new String[l][3];
				for (int i=0; i < tjgjsRows.length; i++) {
					actObj = arr3.optJSONObject(i);
					if (actObj == null) {
						continue;
					}
					tjgjsRows[i][0] = actObj.optString("name");
					tjgjsRows[i][1] = actObj.optString("code");
					tjgjsRows[i][2] = actObj.optString("oldname");
				}
			}
			if (arr4 != null) {
				int l = arr4.length();
				gnjsRows = new String[l][3];
				for (int i=0; i < gnjsRows.length; i++) {
					actObj = arr4.optJSONObject(i);
					if (actObj == null) {
						continue;
					}
					gnjsRows[i][0] = actObj.optString("name");
					gnjsRows[i][1] = actObj.optString("code");
					gnjsRows[i][2] = actObj.optString("oldname");
				}
			}
			if (arr5 != null) {
				int l = arr5.length();
				qtpzRows = new String[l][3];
				for (int i=0; i < qtpzRows.length; i++) {
					actObj = arr5.optJSONObject(i);
					if (actObj == null) {
						continue;
					}
					qtpzRows[i][0] = actObj.optString("name");
					qtpzRows[i][1] = actObj.optString("code");
					qtpzRows[i][2] = actObj.optString("oldname");
				}
			}
			// Set only after every table is built, so a failure part-way through allows a retry.
			SilverConfig.loaded = true;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}

package com.android.dazhihui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a news list, read from the text that starts at its first '[':
 * [{"data":[{"title":..,"time":..,"url":..},...],"prevurl":..,"nexturl":..}]
 */
public class NewsPage {
	private String url;
	private List items = new ArrayList();

	public void setUrl(String url) {
		this.url = url;
	}

	public List getItems() {
		return items;
	}

	/**
	 * With replace the page's articles take the place of the ones held, otherwise they are added.
	 * Text that cannot be read leaves the page as it was.
	 */
	public void parse(String text, boolean replace) {
		readPage(text, replace);
	}

	/**
	 * Returns the page object, or null when the text cannot be read.
	 */
	JSONObject readPage(String text, boolean replace) {
		try {
			JSONObject page = new JSONArray(text.substring(text.indexOf('['))).getJSONObject(0);
			JSONArray data = page.getJSONArray("data");
			List read = replace ? new ArrayList() : new ArrayList(items);
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				read.add(new NewsArticle(item.optString("title").trim(), item.optString("time").trim(),
						item.optString("url").trim()));
			}
			items = read;
			return page;
		} catch (JSONException e) {
			return null;
		} catch (StringIndexOutOfBoundsException e) {
			return null;
		}
	}
}

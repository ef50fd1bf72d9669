package com.android.dazhihui.model;

import org.json.JSONObject;

/**
 * The news list page on show, with the links to the pages before and after it. A missing link
 * means there is no page that way.
 */
public class NewsPageState extends NewsPage {
	private String prevUrl;
	private String nextUrl;

	public void parse(String text) {
		JSONObject page = readPage(text, true);
		if (page != null) {
			prevUrl = page.optString("prevurl").trim();
			nextUrl = page.optString("nexturl").trim();
		}
	}

	public String getPrevUrl() {
		return prevUrl;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	/**
	 * True when url, the link to the page before, leads nowhere.
	 */
	public boolean isFirstPage(String url) {
		return url == null || url.length() == 0;
	}

	/**
	 * True when url, the link to the page after, leads nowhere.
	 */
	public boolean isLastPage(String url) {
		return url == null || url.length() == 0;
	}
}

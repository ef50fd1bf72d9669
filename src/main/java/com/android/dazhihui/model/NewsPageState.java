package com.android.dazhihui.model;

import org.json.JSONObject;

/**
 * The news list page on show, with the links to the pages before and after it. The first page's
 * link back and the last page's link on lead to the page itself.
 */
public class NewsPageState extends NewsPage {
	private String url;
	private String prevUrl;
	private String nextUrl;

	@Override
	public void setUrl(String url) {
		super.setUrl(url);
		this.url = url;
	}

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
	 * True when url, the link back, leads to the page on show.
	 */
	public boolean isFirstPage(String url) {
		return url.equals(this.url) && url.equals(prevUrl);
	}

	/**
	 * True when url, the link on, leads to the page on show.
	 */
	public boolean isLastPage(String url) {
		return url.equals(this.url) && url.equals(nextUrl);
	}
}

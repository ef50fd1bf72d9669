package com.android.dazhihui.model;

import java.util.HashSet;
import java.util.Set;

/**
 * One row of a news list. An article counts as read once its page has been opened in this run.
 */
public class NewsArticle {
	private static final Set<String> readUrls = new HashSet<String>();
	private final String title;
	private final String time;
	private final String url;

	public NewsArticle(String title, String time, String url) {
		this.title = title;
		this.time = time;
		this.url = url;
	}

	public static void markRead(String url) {
		readUrls.add(url);
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public boolean isRead() {
		return readUrls.contains(url);
	}
}

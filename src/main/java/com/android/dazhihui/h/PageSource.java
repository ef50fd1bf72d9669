package com.android.dazhihui.h;

/**
 * A page to fetch: its address and the name it is kept under.
 */
public class PageSource {
	private final String name;
	private final String url;

	public PageSource(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}

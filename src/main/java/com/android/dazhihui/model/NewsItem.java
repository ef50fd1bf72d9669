package com.android.dazhihui.model;

/**
 * A news category or home-page part: its name, its list or page url, and the ids that go with it.
 */
public class NewsItem {
	private String name;
	private String url;
	private int type;
	private int imageId;
	private int countId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setCountId(int countId) {
		this.countId = countId;
	}
}

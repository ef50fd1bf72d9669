package com.android.dazhihui.model;

/**
 * Where the ad pages of one ad type are listed, and the version of that list.
 */
public class AdvInfo {
	private final String url;
	private final int version;

	public AdvInfo(String url, int version) {
		this.url = url;
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public int getVersion() {
		return version;
	}
}

package com.android.dazhihui.h;

/**
 * One fetched page: its position and where it is kept.
 */
public class PageEntry {
	private int index;
	private String href;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}

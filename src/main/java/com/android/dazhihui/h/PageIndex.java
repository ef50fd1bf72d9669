package com.android.dazhihui.h;

import java.util.List;

/**
 * The fetched pages (PageEntry) of one list version.
 */
public class PageIndex {
	private int version;
	private List entries;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setEntries(List entries) {
		this.entries = entries;
	}
}

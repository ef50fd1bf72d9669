package com.android.dazhihui.model;

/**
 * One sector of a 2977 list: its code, name, decimals, number of members and rate.
 */
public class SectorItem {
	private String code;
	private String name;
	private int decimals;
	private int count;
	private int rate;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}
}

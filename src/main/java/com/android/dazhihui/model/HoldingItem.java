/*
 * Holds one holding's code, name, close and latest prices, amount and decimals. Only the code can
 * be read back here; the other fields are only set.
 */
package com.android.dazhihui.model;

/**
 * One holding of a 2982 list; 2310 quotes update its latest price.
 */
public class HoldingItem {
	private String code;
	private String name;
	private int closePrice;
	private int amount;
	/**
	 * Stays 0 until a setter call gives it a price, so a holding read before any quote has no
	 * latest price.
	 */
	private int latestPrice;
	private int decimals;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClosePrice(int closePrice) {
		this.closePrice = closePrice;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setLatestPrice(int latestPrice) {
		this.latestPrice = latestPrice;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}
}

/*
 * Holds one quote row, filled through setters; StockListAdapter reads its name, latest and close
 * prices and decimals. The constructor does not use the screen it receives, and volume, range and
 * kind are set but have no getters here.
 */
package com.android.dazhihui.model;

import com.android.dazhihui.view.MainScreen;

/**
 * One row of a 2955 quote list. Prices are scaled ints with decimals places.
 */
public class StockItem {
	private String code;
	private String name;
	private int decimals;
	/**
	 * With decimals 2, a price of 12.50 is held as 1250.
	 */
	private int closePrice;
	private int latestPrice;
	private int volume;
	private int rangeHigh;
	private int rangeLow;
	private int kind;

	public StockItem(MainScreen screen) {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDecimals() {
		return decimals;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public int getClosePrice() {
		return closePrice;
	}

	public void setClosePrice(int closePrice) {
		this.closePrice = closePrice;
	}

	public int getLatestPrice() {
		return latestPrice;
	}

	public void setLatestPrice(int latestPrice) {
		this.latestPrice = latestPrice;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	/**
	 * Both bounds are set together, high first.
	 */
	public void setRange(int high, int low) {
		this.rangeHigh = high;
		this.rangeLow = low;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
}

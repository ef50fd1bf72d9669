package com.android.dazhihui.model;

import java.util.List;

/**
 * A quote list whose first row heads the others.
 */
public class StockGroup {
	private StockItem header;
	private List items;

	public void setHeader(StockItem header) {
		this.header = header;
	}

	public void setItems(List items) {
		this.items = items;
	}
}

package com.android.dazhihui.adapter;

import com.android.dazhihui.view.MainScreen;

import lib.widget.list.adapter.WrapperAdapter;

/**
 * Wraps the quote pager adapter for the list that shows it, and passes its changes on.
 */
public class AdapterHelper {
	private QuotePagerAdapter adapter;

	public WrapperAdapter wrap(QuotePagerAdapter adapter, MainScreen screen) {
		this.adapter = adapter;
		return new WrapperAdapter(adapter);
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}
}

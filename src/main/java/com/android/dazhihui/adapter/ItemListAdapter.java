package com.android.dazhihui.adapter;

import android.widget.BaseAdapter;

import com.android.dazhihui.view.MainScreen;

import java.util.List;

/**
 * A home board list over a list of items that setData replaces; subclasses draw the rows.
 */
abstract class ItemListAdapter extends BaseAdapter {
	final MainScreen screen;
	List items;

	ItemListAdapter(List items, MainScreen screen) {
		this.items = items;
		this.screen = screen;
	}

	public void setData(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

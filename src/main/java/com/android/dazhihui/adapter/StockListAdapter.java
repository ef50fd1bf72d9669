/*
 * Shows each StockItem of the inherited list as one TextView with its name and its latest price
 * formatted to its decimals. The text is coloured by MainScreen.priceColor according to the latest
 * price minus the close price.
 */
package com.android.dazhihui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.model.StockItem;
import com.android.dazhihui.util.FormatUtil;
import com.android.dazhihui.view.MainScreen;

import java.util.List;

/**
 * A quote list: one row per StockItem, its name and latest price coloured by the change.
 */
public class StockListAdapter extends ItemListAdapter {

	public StockListAdapter(List items, MainScreen screen) {
		super(items, screen);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView != null ? (TextView) convertView : new TextView(screen);
		StockItem item = (StockItem) items.get(position);
		row.setText(item.getName() + "  " + FormatUtil.formatPrice(item.getLatestPrice(), item.getDecimals()));
		// The difference stays in scaled units; for example, latest 1250 and close 1200 at two
		// decimals pass 50.
		row.setTextColor(MainScreen.priceColor(item.getLatestPrice() - item.getClosePrice()));
		return row;
	}
}

/*
 * Presents four lists of quote JSON objects as four items, each drawn as one TextView listing
 * every entry's name and price. setData replaces all four lists at once. The count stays four
 * whatever the lists hold, so every slot must be non-null before its view is drawn.
 */
package com.android.dazhihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * The four quote groups of QuoteData, one item per group: its entries' names and prices, one a
 * line.
 */
public class QuotePagerAdapter extends BaseAdapter {
	private final Context context;
	private final List[] groups = new List[4];

	public QuotePagerAdapter(List first, List second, List third, List fourth, Context context) {
		this.context = context;
		setData(first, second, third, fourth);
	}

	public void setData(List first, List second, List third, List fourth) {
		groups[0] = first;
		groups[1] = second;
		groups[2] = third;
		groups[3] = fourth;
	}

	@Override
	public int getCount() {
		return groups.length;
	}

	@Override
	public Object getItem(int position) {
		return groups[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView page = convertView != null ? (TextView) convertView : new TextView(context);
		StringBuilder lines = new StringBuilder();
		for (Object entry : groups[position]) {
			JSONObject quote = (JSONObject) entry;
			// optString does not throw for a missing key, so an entry lacking a name or price
			// still gives a line; two spaces separate name and price.
			lines.append(quote.optString("name")).append("  ").append(quote.optString("price")).append('\n');
		}
		// trim drops the newline after the last line, and an empty group gives empty text.
		page.setText(lines.toString().trim());
		return page;
	}
}

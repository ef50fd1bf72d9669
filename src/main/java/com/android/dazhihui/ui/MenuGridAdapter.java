/*
 * Supplies one TextView per menu entry to a grid, with the count set by the texts array. When
 * icons is given it needs at least as many entries as texts: one drawable id per cell, shown above
 * the label.
 */
package com.android.dazhihui.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Cells of the menu grids: each label under its icon (a grid without icons passes null).
 */
public class MenuGridAdapter extends BaseAdapter {
	private final int[] icons;
	private final String[] texts;
	private final int textColor;

	public MenuGridAdapter(int[] icons, String[] texts, int textColor) {
		this.icons = icons;
		this.texts = texts;
		this.textColor = textColor;
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused cells keep the gravity and colour set when they were made, so only the text and
		// icon are set on each call.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(parent.getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(textColor);
		}
		cell.setText(texts[position]);
		if (icons != null) {
			cell.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
		}
		return cell;
	}
}

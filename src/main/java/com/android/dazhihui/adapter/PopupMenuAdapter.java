/*
 * Builds the cells of a popup menu in code from two parallel arrays: icon resource ids and labels.
 * getView makes a vertical LinearLayout holding an ImageView and then a TextView. bind fills both
 * children by position, and a recycled cell goes through the same bind, so it relies on that child
 * order. The kind argument is accepted but not kept.
 */
package com.android.dazhihui.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.view.MainScreen;

/**
 * The cells of the home popup menu: an icon above its label. kind tells menus apart; the home
 * board has one.
 */
public class PopupMenuAdapter extends BaseAdapter {
	private final MainScreen screen;
	private final Integer[] icons;
	private final String[] labels;

	public PopupMenuAdapter(MainScreen screen, int kind, Integer[] icons, String[] labels) {
		this.screen = screen;
		this.icons = icons;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		// With arrays of unequal length, the extra entries of the longer one are never shown; for
		// example, 6 icons and 5 labels give 5 cells.
		return Math.min(icons.length, labels.length);
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			return bind((LinearLayout) convertView, position);
		}
		LinearLayout cell = new LinearLayout(screen);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		cell.addView(new ImageView(screen));
		TextView label = new TextView(screen);
		label.setGravity(Gravity.CENTER);
		cell.addView(label);
		return bind(cell, position);
	}

	private View bind(LinearLayout cell, int position) {
		((ImageView) cell.getChildAt(0)).setImageResource(icons[position]);
		((TextView) cell.getChildAt(1)).setText(labels[position]);
		return cell;
	}
}

package com.android.dazhihui.component;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.dazhihui.ui.MenuGridAdapter;
import com.android.mintai.R;

/**
 * Cells of the news category popup grid, one per category title; the selected category is yellow.
 */
public class PopupGridAdapter extends MenuGridAdapter {
	private int selectedIndex;

	public PopupGridAdapter(String[] titles) {
		super(null, titles, Color.WHITE);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) super.getView(position, convertView, parent);
		// The popup is sized as rows of dip85, so each cell takes that height.
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) parent.getResources().getDimension(R.dimen.dip85)));
		cell.setTextColor(position == selectedIndex ? Color.YELLOW : Color.WHITE);
		return cell;
	}
}

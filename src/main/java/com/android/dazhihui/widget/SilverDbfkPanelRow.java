package com.android.dazhihui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.view.MainScreen;
import com.android.mintai.R;

/**
 * One row of three quote cells on the home board (layout silver_dbfk_panel_row, whose root holds
 * the cells as children 0, 1 and 2). The cells show
 * rows[currentIndex], rows[currentIndex + 1] and rows[currentIndex + 2]; a tap opens that symbol.
 */
public class SilverDbfkPanelRow extends LinearLayout {
	public WindowsManager screen;
	public String[][] rows;
	public int currentIndex;
	public View firstCell;
	public View secondCell;
	public View thirdCell;

	public SilverDbfkPanelRow(MainScreen screen) {
		super(screen);
		this.screen = screen;
		LayoutInflater.from(screen).inflate(R.layout.silver_dbfk_panel_row, this, true);
		ViewGroup cells = (ViewGroup) getChildAt(0);
		firstCell = cells.getChildAt(0);
		secondCell = cells.getChildAt(1);
		thirdCell = cells.getChildAt(2);
		firstCell.setOnClickListener(new DbfkCurrentClickListener(this));
		secondCell.setOnClickListener(new DbfkNextClickListener(this));
		thirdCell.setOnClickListener(new DbfkNextTwoClickListener(this));
	}

	public void setRows(String[][] rows) {
		this.rows = rows;
	}

	public void setStartIndex(int index) {
		currentIndex = index;
	}
}

package com.android.dazhihui.widget;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.view.MainScreen;
import com.android.mintai.R;

/**
 * A titled symbol list on the home board (layout silver_list_panel); a tap on row i opens
 * rows[i].
 */
public class SilverListPanel extends LinearLayout {
	public WindowsManager screen;
	public String[][] rows;

	public SilverListPanel(MainScreen screen) {
		super(screen);
		this.screen = screen;
		LayoutInflater.from(screen).inflate(R.layout.silver_list_panel, this, true);
		((ListView) findViewById(R.id.listPanelListView)).setOnItemClickListener(new SilverListItemClickListener(this));
	}

	public void setRows(String[][] rows) {
		this.rows = rows;
	}
}

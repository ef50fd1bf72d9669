package com.android.dazhihui.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.dazhihui.WindowsManager;

/**
 * The market menu panel: a grid of icons with labels in the given number of rows. A tap closes the
 * panel and passes the item index to the screen's onButtonClick. WindowsManager.showPanel sizes
 * and shows it.
 */
public class PopupPanel extends PopupWindow {
	public PopupPanel(final WindowsManager screen, int rows, int[] icons, String[] texts) {
		super(screen);
		GridView grid = new GridView(screen);
		grid.setNumColumns((texts.length + rows - 1) / rows);
		grid.setAdapter(new MenuGridAdapter(icons, texts, Color.WHITE));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				screen.onButtonClick(position);
			}
		});
		setContentView(grid);
		setFocusable(true);
		// A background lets the panel close on an outside touch or the back key.
		setBackgroundDrawable(new ColorDrawable(0xff202020));
	}
}

package com.android.dazhihui.component;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.ui.MenuGridAdapter;
import com.android.dazhihui.view.NewsList;

/**
 * NewsList's market menu bar: the market menu items (AppConfig.panelIcons, panelTexts) in the
 * given number of rows, labels in secondaryColor on primaryColor. A tap passes the item index to
 * the screen's onButtonClick (the market menu hook). The screen sizes and shows it.
 */
public class MarketMenuBar extends GridView {
	public MarketMenuBar(final NewsList screen, int rows, int primaryColor, int secondaryColor) {
		super(screen);
		setNumColumns((AppConfig.panelTexts.length + rows - 1) / rows);
		setBackgroundColor(primaryColor);
		setAdapter(new MenuGridAdapter(AppConfig.panelIcons, AppConfig.panelTexts, secondaryColor));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				screen.onButtonClick(position);
			}
		});
	}
}

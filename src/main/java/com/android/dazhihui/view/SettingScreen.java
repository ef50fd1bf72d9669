/*
 * Builds the settings page in code: a button that opens SilverRefreshSetScreen and one that opens
 * ScrectScreen through startScreen, then a spacer, then the bottom bar with button 4 marked as
 * selected.
 */
package com.android.dazhihui.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.silver.SilverRefreshSetScreen;
import com.android.dazhihui.widget.BottomButton;
import com.android.mintai.R;

/**
 * The settings, opened from the bottom bar: its entries open the quote refresh setting and the
 * server address; the bottom bar leads on.
 */
public class SettingScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_setting);
		Button refresh = new Button(this);
		refresh.setText(R.string.setting_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startScreen(SilverRefreshSetScreen.class);
			}
		});
		Button server = new Button(this);
		server.setText(R.string.screen_server_setting);
		server.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startScreen(ScrectScreen.class);
			}
		});
		LinearLayout root = (LinearLayout) findViewById(R.id.screen_root);
		root.addView(refresh);
		root.addView(server);
		// A height of 0 with weight 1 and a width of -1 (MATCH_PARENT) lets the spacer take the
		// height the two buttons leave, which holds the bar at the bottom of the page.
		root.addView(new View(this), new LinearLayout.LayoutParams(-1, 0, 1));
		BottomButton bar = new BottomButton(this, null);
		bar.selectButton(4);
		root.addView(bar);
	}
}

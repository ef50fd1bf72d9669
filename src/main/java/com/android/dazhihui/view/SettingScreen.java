package com.android.dazhihui.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.silver.SilverRefreshSetScreen;
import com.android.mintai.R;

/**
 * The settings, opened from the bottom bar: its one entry opens the quote refresh setting.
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
		((LinearLayout) findViewById(R.id.screen_root)).addView(refresh);
	}
}

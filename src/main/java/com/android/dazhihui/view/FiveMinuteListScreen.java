package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The five-minute list, opened from the market menu (screenId 4052); shows its title.
 */
public class FiveMinuteListScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		screenId = getIntent().getIntExtra("screenId", 0);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_five_minute);
	}
}

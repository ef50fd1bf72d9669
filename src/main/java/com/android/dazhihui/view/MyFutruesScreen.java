package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * My futures, opened from the market menu (screenId 4100, datakey 3001); shows its title.
 */
public class MyFutruesScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		screenId = getIntent().getIntExtra("screenId", 0);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_my_futures);
	}
}

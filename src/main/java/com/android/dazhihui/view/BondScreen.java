package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The bond market, opened from the market menu (screenId 20013 or 20023); shows its title.
 */
public class BondScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		screenId = getIntent().getIntExtra("screenId", 0);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_bond);
	}
}

package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The interest level charts; the chart head's two icons pick chart 0 or 1. Shows its title and
 * the chart picked.
 */
public class InterestLevelScreen extends WindowsManager {
	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		switchChart(0);
	}

	public void switchChart(int chart) {
		((TextView) findViewById(R.id.screen_title)).setText(getString(R.string.screen_interest_level) + " " + (chart + 1));
	}
}

package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The Hong Kong market, opened from the market menu; shows its title.
 */
public class HKMarketScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_hk_market);
	}
}

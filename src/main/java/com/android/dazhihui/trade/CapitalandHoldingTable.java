package com.android.dazhihui.trade;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The trade account's capital and holdings; shows its title.
 */
public class CapitalandHoldingTable extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_capital_holding);
	}
}

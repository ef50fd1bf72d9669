package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The stocks of one region (extras screenId 4500 + region, name, code), opened from the stock
 * analysis panel; shows the region's name as its title.
 */
public class StockRegionListScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		screenId = getIntent().getIntExtra("screenId", 0);
		stockCode = getIntent().getStringExtra("code");
		stockName = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.screen_title)).setText(stockName);
	}
}

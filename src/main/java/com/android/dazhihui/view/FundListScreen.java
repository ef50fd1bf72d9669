package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The fund lists, opened from the market menu (screenId 2601, isStock true); the task bar switches
 * between list 2601 (stock funds) and 2602. Shows the title of the list on show.
 */
public class FundListScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		showFundList(getIntent().getIntExtra("screenId", 2601), getIntent().getBooleanExtra("isStock", true));
	}

	public void showFundList(int listId, boolean stockFunds) {
		screenId = listId;
		((TextView) findViewById(R.id.screen_title)).setText(stockFunds ? R.string.screen_fund_stock
				: R.string.screen_fund_other);
	}
}

package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The cash ranking (screenId 4013), opened from the task bar; shows its title.
 */
public class CashRankingScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		screenId = getIntent().getIntExtra("screenId", 0);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_cash_ranking);
	}

	/**
	 * Hands this screen's hot keys (the first stored set) to the hot key settings.
	 */
	public void prepareHotKeySetting() {
		AppConfig.cashRankingHotKeys = AppConfig.hotkeyTitles;
		AppConfig.cashRankingHotKeyChecked = AppConfig.hotkeyChecks;
		AppConfig.cashRankingHotKeyIds = AppConfig.hotkeyIds;
	}
}

package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The user's own stocks, opened from the task bar; shows its title.
 */
public class StockMineListScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_stock_mine_list);
	}

	/**
	 * Hands this screen's hot keys (the third stored set) to the hot key settings.
	 */
	public void prepareHotKeySetting() {
		AppConfig.mineListHotKeys = AppConfig.hotkeyTitles3;
		AppConfig.mineListHotKeyChecked = AppConfig.hotkeyChecks3;
		AppConfig.mineListHotKeyIds = AppConfig.hotkeyIds3;
	}
}

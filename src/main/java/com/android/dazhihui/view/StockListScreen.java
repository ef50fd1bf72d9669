package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * A market's quote list (screenId 1110, 20101 or 20102), opened from the market menu and the task
 * bar; shows its title.
 */
public class StockListScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		screenId = getIntent().getIntExtra("screenId", 0);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_stock_list);
	}

	/**
	 * Hands this screen's hot keys (the second stored set) to the hot key settings.
	 */
	public void prepareHotKeySetting() {
		AppConfig.stockListHotKeys = AppConfig.hotkeyTitles2;
		AppConfig.stockListHotKeyChecked = AppConfig.hotkeyChecks2;
		AppConfig.stockListHotKeyIds = AppConfig.hotkeyIds2;
	}
}

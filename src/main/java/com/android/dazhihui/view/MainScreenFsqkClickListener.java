package com.android.dazhihui.view;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.silver.SilverConfig;
import com.android.dazhihui.silver.SilverMinuteScreen;

/**
 * Opens the minute screen for the first fsqk symbol, the one charted on the board.
 */
class MainScreenFsqkClickListener implements View.OnClickListener {
	final MainScreen screen;

	MainScreenFsqkClickListener(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("check", true);
		bundle.putString("code", SilverConfig.fsqkRows[0][1]);
		bundle.putString("name", SilverConfig.fsqkRows[0][0]);
		screen.startScreen(SilverMinuteScreen.class, bundle);
		screen.requestQuoteStop();
	}
}

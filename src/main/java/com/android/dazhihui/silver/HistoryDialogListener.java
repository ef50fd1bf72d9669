/*
 * Dialog button handler that clears the shared AppNotice.current and then has the owning
 * SilverMinuteScreen open MessageWarnScreen.
 */
package com.android.dazhihui.silver;

import android.content.DialogInterface;
import android.os.Bundle;

import com.android.dazhihui.util.AppNotice;
import com.android.dazhihui.view.MessageWarnScreen;

class HistoryDialogListener implements DialogInterface.OnClickListener {
	final SilverMinuteScreen screen;

	HistoryDialogListener(SilverMinuteScreen minuteScreen) {
		this.screen = minuteScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppNotice.current = null;
		// The target screen receives type 2 and isHistory true through this bundle.
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putBoolean("isHistory", true);
		screen.startScreen(MessageWarnScreen.class, bundle);
	}
}

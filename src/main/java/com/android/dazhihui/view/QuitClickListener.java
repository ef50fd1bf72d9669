package com.android.dazhihui.view;

import android.content.DialogInterface;

import com.android.dazhihui.util.DebugLog;

/**
 * The network error dialog's quit button: leaves the app.
 */
class QuitClickListener implements DialogInterface.OnClickListener {
	final InitScreen screen;

	QuitClickListener(InitScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DebugLog.quit();
		screen.finish();
	}
}

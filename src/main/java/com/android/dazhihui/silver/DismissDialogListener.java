/*
 * Dialog button handler for SilverMinuteScreen that resets the shared AppNotice.current to null,
 * whichever button was pressed.
 */
package com.android.dazhihui.silver;

import android.content.DialogInterface;

import com.android.dazhihui.util.AppNotice;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final SilverMinuteScreen screen;

	DismissDialogListener(SilverMinuteScreen minuteScreen) {
		this.screen = minuteScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppNotice.current = null;
	}
}

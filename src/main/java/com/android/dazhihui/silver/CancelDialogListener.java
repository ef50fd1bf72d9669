/*
 * Dialog cancel handler for SilverMinuteScreen that resets the shared AppNotice.current to null
 * when the dialog is cancelled, for example by the back key.
 */
package com.android.dazhihui.silver;

import android.content.DialogInterface;

import com.android.dazhihui.util.AppNotice;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final SilverMinuteScreen screen;

	CancelDialogListener(SilverMinuteScreen minuteScreen) {
		this.screen = minuteScreen;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppNotice.current = null;
	}
}

/*
 * Dialog button handler that calls DebugLog.quit() and then finishes the register screen, whatever
 * button index is reported.
 */
package com.android.dazhihui.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.android.dazhihui.util.DebugLog;

class ExitDialogClickListener implements OnClickListener {
	final RegisterScreen screen;

	ExitDialogClickListener(RegisterScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DebugLog.quit();
		this.screen.finish();
	}

}

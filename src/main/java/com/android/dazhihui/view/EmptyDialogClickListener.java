/*
 * Dialog button handler whose onClick is empty. The stored screen is never read, so the press runs
 * no app code of its own.
 */
package com.android.dazhihui.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class EmptyDialogClickListener implements OnClickListener {
	final RegisterScreen screen;

	EmptyDialogClickListener(RegisterScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}

/*
 * Dialog button handler that passes the object given at construction to
 * RegisterScreen.doPhoneRegister for any button, because which is never checked.
 */
package com.android.dazhihui.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ConfirmDialogClickListener implements OnClickListener {
	final RegisterScreen screen;
	private final Object param;

	ConfirmDialogClickListener(RegisterScreen screen, Object obj) {
		super();
		this.screen = screen;
		this.param = obj;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.screen.doPhoneRegister(param);
	}

}

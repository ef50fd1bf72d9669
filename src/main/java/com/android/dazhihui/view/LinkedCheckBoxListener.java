/*
 * Reacts to a checkbox change, with the auto-login box as a guard. While auto-login is checked, it
 * forces the save-secret box on. Otherwise it writes the new state to AppConfig.markNameFlag: 0
 * for checked, 1 for unchecked.
 */
package com.android.dazhihui.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.dazhihui.AppConfig;

class LinkedCheckBoxListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final RegisterScreen screen;
	private final CheckBox cbAutoLogin;
	private final CheckBox cbSaveSecretTop;

	LinkedCheckBoxListener(RegisterScreen screen, CheckBox checkboxAutoLog,
			CheckBox checkboxSavesecretTop) {
		super();
		this.screen = screen;
		this.cbAutoLogin = checkboxAutoLog;
		this.cbSaveSecretTop = checkboxSavesecretTop;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
		if (this.cbAutoLogin.isChecked()) {
			this.cbSaveSecretTop.setChecked(true);
		} else {
			if (value) {
				AppConfig.markNameFlag = 0;
			} else {
				AppConfig.markNameFlag = 1;
			}
		}
	}

}

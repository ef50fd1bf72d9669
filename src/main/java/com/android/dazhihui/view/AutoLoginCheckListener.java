/*
 * Keeps the shared AppConfig login flags in step with an auto-login checkbox. Checking it sets
 * both flags to 0 and forces the save-secret checkbox on. Unchecking sets only autoLoginFlag to 1.
 */
package com.android.dazhihui.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.dazhihui.AppConfig;

class AutoLoginCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final RegisterScreen screen;
	private final CheckBox cbSaveSecretTop;

	AutoLoginCheckListener(RegisterScreen screen, CheckBox checkboxSavesecretTop) {
		super();
		this.screen = screen;
		this.cbSaveSecretTop = checkboxSavesecretTop;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
		if (value) {
			AppConfig.autoLoginFlag = 0;
			AppConfig.markNameFlag = 0;
			this.cbSaveSecretTop.setChecked(true);
		} else {
			AppConfig.autoLoginFlag = 1;
		}
	}

}

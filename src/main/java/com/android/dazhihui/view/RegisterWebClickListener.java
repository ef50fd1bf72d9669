/*
 * Sends the user to the web registration page. It hides the keyboard for both login fields and
 * builds the register URL. It then opens that URL through DebugLog.openUrl with no WebView and
 * finishes the register screen.
 */
package com.android.dazhihui.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.util.DebugLog;

class RegisterWebClickListener implements OnClickListener {
	final RegisterScreen screen;

	RegisterWebClickListener(RegisterScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		InputMethodManager imm = (InputMethodManager)this.screen.
				getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.screen.userNameField.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(this.screen.passwordField.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		String registerUrl = "http://sq.example/market/register";
		// A nonzero AppConfig.sourceId is appended as /from/<id>/, so id 7 adds /from/7/ to the
		// base URL. Zero leaves the URL unchanged.
		if (AppConfig.sourceId != 0) {
			StringBuilder str5Url = new StringBuilder(registerUrl);
			str5Url.append("/from/").append(AppConfig.sourceId).append("/");
			registerUrl = str5Url.toString();
		}
		DebugLog.openUrl(this.screen, null, registerUrl, null);
		this.screen.finish();
	}

}

/*
 * Requests a verification code, limited to one request per five minutes counted from
 * AppConfig.lastVerifyCodeTime. Inside that window it opens WarnActivity with type 18 instead.
 * Otherwise it hides the keyboard for the user-name field and calls requestVerifyCode.
 */
package com.android.dazhihui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WarnActivity;

class VerifyCodeClickListener implements OnClickListener {

	final RegisterScreen screen;
	private final EditText usernameTextView;

	VerifyCodeClickListener(RegisterScreen screen, EditText editText) {
		super();
		this.screen = screen;
		this.usernameTextView = editText;
	}

	@Override
	public void onClick(View view) {
		long currtime = System.currentTimeMillis();
		// 五分钟内重复请求时提示
		if ((currtime - AppConfig.lastVerifyCodeTime) < 5 * 60 * 1000L) {
			WarnActivity.prepare(this.screen);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 18);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this.screen, WarnActivity.class);
			this.screen.startActivity(intent);
		} else {
			InputMethodManager imm = (InputMethodManager) this.screen
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.usernameTextView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			this.screen.requestVerifyCode();
		}
	}

}

/*
 * Accepts the typed phone number only when it is exactly 11 characters. It then stores it in
 * AppConfig.phoneNumber and calls applyPhoneNumber before sendPhoneNumber. Any other length does
 * nothing and shows no message.
 */
package com.android.dazhihui.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.android.dazhihui.AppConfig;

class PhoneInputClickListener implements OnClickListener {

	private final EditText phoneTextView;
	final RegisterScreen screen;
	
	PhoneInputClickListener(RegisterScreen screen, EditText editText) {
		super();
		this.screen = screen;
		this.phoneTextView = editText;
	}

	@Override
	public void onClick(View view) {
		String value = this.phoneTextView.getText().toString();
		if (value.length() == 11) {
			AppConfig.phoneNumber = value;
			this.screen.applyPhoneNumber();
			this.screen.sendPhoneNumber();
		}
	}
	
}

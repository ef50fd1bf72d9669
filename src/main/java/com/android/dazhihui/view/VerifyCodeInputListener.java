/*
 * Submits the entered verification code only when it is exactly 6 characters, storing it in
 * verifyCode before calling submitVerifyCode. Other lengths are ignored without feedback.
 */
package com.android.dazhihui.view;

import android.view.View;
import android.view.View.OnClickListener;

class VerifyCodeInputListener implements OnClickListener {

final RegisterScreen screen;
	
	VerifyCodeInputListener(RegisterScreen screen) {
		super();
		this.screen = screen;
	}
	@Override
	public void onClick(View view) {
		String value = this.screen.verifyCodeEdit.getText().toString();
        if(value.length()==6){ 
            this.screen.verifyCode = value;
            this.screen.submitVerifyCode();
        }
	}

}

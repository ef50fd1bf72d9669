/*
 * Validates the login form and starts login. It copies the trimmed user name and password into the
 * screen and saves the mark-name and auto-login flags. It then accepts a name of 4 to 50
 * characters and a password of 4 to 20. Input that is too long or too short shows a toast and
 * clears both fields. Valid input hides the keyboard, resets loginRetryCount and calls login().
 */
package com.android.dazhihui.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.dazhihui.AppConfig;
import com.android.mintai.R;

class RegisterSubmitClickListener implements OnClickListener {
	final RegisterScreen screen;

	RegisterSubmitClickListener(RegisterScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		this.screen.userName = this.screen.userNameEdit.getText().toString().trim();
		this.screen.password = this.screen.passwordEdit.getText().toString().trim();
		// The flags are written before validation, so they are saved even when the input is
		// rejected.
		this.screen.rmsAdapter.putInt("MARK_NAME", AppConfig.markNameFlag);
		this.screen.rmsAdapter.close();
		this.screen.rmsAdapter.putInt("AUTO_LOGIN", AppConfig.autoLoginFlag);
		this.screen.rmsAdapter.close();
		if ((this.screen.userName.length() > 50)
				|| (this.screen.password.length() > 20)) {
			Toast.makeText(this.screen,
					this.screen.getString(R.string.toolongpassword),
					Toast.LENGTH_SHORT).show();
			this.screen.userNameEdit.setText("");
			this.screen.passwordEdit.setText("");
		} else {
			// Example: the name 'abc' (3 characters) with the password 'secret' passes the
			// length-limit check but fails here.
			if ((this.screen.userName.length() < 4)
					|| (this.screen.password.length() < 4)) {
				Toast.makeText(this.screen,
						this.screen.getString(R.string.tooshortpassword),
						Toast.LENGTH_SHORT).show();
				this.screen.userNameEdit.setText("");
				this.screen.passwordEdit.setText("");
			} else {
				InputMethodManager imm = (InputMethodManager) this.screen
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.screen.userNameField.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				imm.hideSoftInputFromWindow(this.screen.passwordField.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				this.screen.loginRetryCount = 0;
				this.screen.login();
			}
		}

	}

}

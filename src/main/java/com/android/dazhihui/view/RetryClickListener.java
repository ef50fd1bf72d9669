/*
 * Click handler that always asks the register screen to retry. Its body is the same as
 * ReloadClickListener's.
 */
package com.android.dazhihui.view;

import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener {
	final RegisterScreen screen;

	RetryClickListener(RegisterScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		this.screen.retry();
	}

}

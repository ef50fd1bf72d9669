/*
 * Uses the screen's errorCode to decide whether a button retries or closes the screen. Codes 500
 * to 503 call retry(), so 502 retries, while any other code, such as 404, calls finish().
 */
package com.android.dazhihui.view;

import android.view.View;
import android.view.View.OnClickListener;

class BackOrRetryClickListener implements OnClickListener {

	final RegisterScreen screen;
	
	BackOrRetryClickListener(RegisterScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		if ((this.screen.errorCode == 500) || (this.screen.errorCode == 502) || (this.screen.errorCode == 501) || (this.screen.errorCode == 503)) {
			this.screen.retry();
		} else {
			this.screen.finish();
		}
	}

	
}

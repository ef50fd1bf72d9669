/*
 * Starts voice search from the search screen. If startVoiceSearch throws any exception, a
 * notice_micro_phone toast is shown and the stack trace is printed, so the click does not crash
 * the app.
 */
package com.android.dazhihui.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.android.mintai.R;

class VoiceSearchClickListener implements OnClickListener {

	final SearchStockScreen screen;
	
	VoiceSearchClickListener(SearchStockScreen screen) {
		super();
		this.screen = screen;
	}
	@Override
	public void onClick(View view) {
		try {
			this.screen.startVoiceSearch();
		} catch (Exception e) {
			Toast.makeText(this.screen, R.string.notice_micro_phone,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}

/*
 * Gates phone registration on the SIM state. When getSimState() returns anything other than 5, a
 * centered checksimcard toast is shown. Otherwise startPhoneRegister is called with the clicked
 * view. Any exception in these steps is caught, and nothing further happens.
 */
package com.android.dazhihui.view;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.android.mintai.R;

class SimCardCheckClickListener implements OnClickListener {

	final RegisterScreen screen;

	SimCardCheckClickListener(RegisterScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		try {
			TelephonyManager tm = (TelephonyManager) this.screen.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getSimState() != 5) {
				Toast toast = Toast.makeText(
						this.screen,
						this.screen.getString(R.string.checksimcard),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				this.screen.startPhoneRegister((Object) view);
			}
		} catch (Exception e) {

		}
	}
	
}

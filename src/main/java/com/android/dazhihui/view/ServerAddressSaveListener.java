/*
 * Saves server settings typed on ScrectScreen. If AppConfig.h5Enabled is set, the H5 field is
 * copied into UserConfig.h5Url. The trimmed IP is then passed to setIp. If setIp accepts it, the
 * IP and two flags set to 1 are written through RmsAdapter and a success toast shows. Otherwise a
 * failure toast shows.
 */
package com.android.dazhihui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.net.UserConfig;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.mintai.R;

class ServerAddressSaveListener implements android.view.View.OnClickListener {

	final ScrectScreen screen;
	private final EditText editH5;
	private final EditText editIp;

	ServerAddressSaveListener(ScrectScreen screen,EditText editH5, EditText editIp) {
		super();
		this.screen = screen;
		this.editH5 = editH5;
		this.editIp = editIp;
	}
	@Override
	public void onClick(View view) {
		String message;
		if (AppConfig.h5Enabled) {
			// The H5 URL is updated before the IP check, so it changes even when the IP is
			// rejected.
			UserConfig.h5Url = this.editH5.getText().toString();
		}
		String ip = this.editIp.getText().toString().trim();
		RmsAdapter rms = new RmsAdapter(this.screen);
		if (this.screen.setIp(ip)) {
			rms.putString("SER_DIP", ip);
			rms.putInt("CONNCET_SUCCESS", 1);
			rms.putInt("CONN_FLAG", 1);
			rms.close();
			message = this.screen.getResources().getString(
					R.string.set_success);
		} else {
			message = this.screen.getResources()
					.getString(R.string.set_failed);
		}
		Toast.makeText(this.screen, message, 3000).show();
	}

}

package com.android.dazhihui.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.UserConfig;
import com.android.dazhihui.util.DebugLog;
import com.android.mintai.R;

/**
 * The hidden server settings: the quote server's address ("host:port") and, where enabled, the
 * H5 address. ServerAddressSaveListener keeps an accepted address for the next start.
 */
public class ScrectScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_server_setting);
		LinearLayout root = (LinearLayout) findViewById(R.id.screen_root);
		EditText editIp = new EditText(this);
		editIp.setHint(R.string.server_address_hint);
		editIp.setText(UserConfig.serverAddress);
		root.addView(editIp);
		EditText editH5 = new EditText(this);
		editH5.setHint(R.string.server_h5_hint);
		editH5.setText(UserConfig.h5Url);
		if (AppConfig.h5Enabled) {
			root.addView(editH5);
		}
		Button save = new Button(this);
		save.setText(R.string.server_save);
		save.setOnClickListener(new ServerAddressSaveListener(this, editH5, editIp));
		root.addView(save);
	}

	/**
	 * Takes ip as the quote server's address when it reads as "host:port"; false otherwise.
	 */
	public boolean setIp(String ip) {
		try {
			String[] parts = DebugLog.splitAddress(ip);
			String host = parts[0].trim();
			int port = Integer.parseInt(parts[1].trim());
			if (host.length() == 0) {
				return false;
			}
			UserConfig.serverAddress = ip;
			UserConfig.serverHost = host;
			UserConfig.serverPort = port;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

package com.android.dazhihui.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The network error dialog's settings button: opens the system's network settings. InitScreen
 * starts over when it is shown again.
 */
class NetworkSettingClickListener implements DialogInterface.OnClickListener {
	final InitScreen screen;

	NetworkSettingClickListener(InitScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}

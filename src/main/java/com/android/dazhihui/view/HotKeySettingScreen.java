package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The hot key settings of a list screen (extras hotkey, ishotkeycheck, hotkeyid, type); shows its title.
 */
public class HotKeySettingScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_hot_key_setting);
	}
}

package com.android.dazhihui.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.mintai.R;

/**
 * The hot key settings of a list screen (extras hotkey, ishotkeycheck, hotkeyid, type): one check
 * box per hot key. Each change is stored as the checks of the type's set (0 cash ranking, 1 stock
 * list, 2 own stocks), under the keys InitScreen loads them from.
 */
public class HotKeySettingScreen extends WindowsManager {
	private static final String[] CHECK_KEYS = { "HOTKEY_CHECK", "HOTKEY_CHECK_2", "HOTKEY_CHECK_3" };
	private int type;
	private boolean[] checks;

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_hot_key_setting);
		type = getIntent().getIntExtra("type", 0);
		String[] keys = getIntent().getStringArrayExtra("hotkey");
		checks = getIntent().getBooleanArrayExtra("ishotkeycheck");
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < keys.length; i++) {
			final int index = i;
			CheckBox box = new CheckBox(this);
			box.setText(keys[i]);
			box.setChecked(checks[i]);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					checks[index] = checked;
					storeChecks();
				}
			});
			list.addView(box);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		((LinearLayout) findViewById(R.id.screen_root)).addView(scroll);
	}

	private void storeChecks() {
		if (type == 0) {
			AppConfig.hotkeyChecks = checks;
		} else if (type == 1) {
			AppConfig.hotkeyChecks2 = checks;
		} else {
			AppConfig.hotkeyChecks3 = checks;
		}
		RmsAdapter rms = new RmsAdapter(this);
		rms.put(CHECK_KEYS[type], checks);
		rms.close();
	}
}

package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The decision system, opened from the market menu with screenId 1001 to 1004 by the user's rights; shows its title.
 */
public class DecisionSystem extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		screenId = getIntent().getIntExtra("screenId", 0);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_decision);
	}
}

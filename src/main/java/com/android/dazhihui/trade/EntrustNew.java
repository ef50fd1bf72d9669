/*
 * Sets up the new order screen as the shared title-only layout with the order title text.
 */
package com.android.dazhihui.trade;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * A new trade order; shows its title.
 */
public class EntrustNew extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_entrust);
	}
}

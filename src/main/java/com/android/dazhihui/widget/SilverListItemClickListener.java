/*
 * Opens SilverMinuteScreen for the tapped list item, taking the name from column 0 and the code
 * from column 1 of the panel's rows. It sets check, then stops quote requests on the MainScreen
 * host.
 */
package com.android.dazhihui.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.dazhihui.view.MainScreen;

class SilverListItemClickListener implements AdapterView.OnItemClickListener {
	
	final SilverListPanel self;
	
	SilverListItemClickListener(SilverListPanel panel){
		this.self = panel;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int index,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("check", true);
		// The adapter position is used directly as the row index, so rows must line up one-to-one
		// with list positions.
		bundle.putString("code", self.rows[index][1]);
		bundle.putString("name", self.rows[index][0]);
		self.screen.startScreen(SilverMinuteScreen.class,bundle);
		((MainScreen)self.screen).requestQuoteStop();
	}
}

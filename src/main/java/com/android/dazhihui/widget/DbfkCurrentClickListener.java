/*
 * Opens SilverMinuteScreen for the panel row's entry at currentIndex, passing its name from column
 * 0 and its code from column 1 with check set, then stops quote requests on the host screen.
 */
package com.android.dazhihui.widget;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.view.MainScreen;

class DbfkCurrentClickListener implements View.OnClickListener{

	final SilverDbfkPanelRow self;
	
	DbfkCurrentClickListener( SilverDbfkPanelRow row){
		this.self = row;
	}
	
	@Override
	public void onClick(View v) {
		DebugLog.log("test", "dbfk clicked " + self.currentIndex);
		Bundle bundle = new Bundle();
		bundle.putBoolean("check", true);
		// currentIndex is read at click time, so the entry opened follows the row's position when
		// tapped.
		bundle.putString("code", self.rows[self.currentIndex][1]);
		bundle.putString("name", self.rows[self.currentIndex][0]);
		// The host is cast to MainScreen right after this call, so this listener only works on a
		// MainScreen host.
		self.screen.startScreen(SilverMinuteScreen.class, bundle);
		((MainScreen) self.screen).requestQuoteStop();
		
	}
	
}

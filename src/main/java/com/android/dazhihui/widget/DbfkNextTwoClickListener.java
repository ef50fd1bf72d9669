/*
 * Opens SilverMinuteScreen for the entry two past the panel row's currentIndex, passing its name
 * and code with check set, then stops quote requests on the MainScreen host.
 */
package com.android.dazhihui.widget;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.view.MainScreen;

class DbfkNextTwoClickListener implements View.OnClickListener{

	final SilverDbfkPanelRow self;
	
	DbfkNextTwoClickListener( SilverDbfkPanelRow row){
		this.self = row;
	}
	
	@Override
	public void onClick(View v) {
		DebugLog.log("test", "dbfk clicked "+ (self.currentIndex+2));
		Bundle bundle = new Bundle();
		bundle.putBoolean("check", true);
		
		// rows must hold an entry at currentIndex + 2; for example, currentIndex 3 opens rows[5].
		bundle.putString("code", self.rows[self.currentIndex+2][1]);
		bundle.putString("name", self.rows[self.currentIndex+2][0]);
		self.screen.startScreen(SilverMinuteScreen.class, bundle);
		((MainScreen) self.screen).requestQuoteStop();
		
		
	}

}

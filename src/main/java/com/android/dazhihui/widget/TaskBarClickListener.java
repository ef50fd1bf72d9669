/*
 * Dispatches task bar clicks by view id to the host screen. The actions open list, ranking, bond
 * and fund screens, the menu or the market, refresh, open hot key settings, or start the warning
 * activity. Ids are compared by absolute value, so a negative id acts like its positive one,
 * except -1. Some branches finish the current screen after starting the next. Cases 9 and 10 cast
 * the host to FundListScreen, so those buttons need a matching host.
 */
package com.android.dazhihui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WarnActivity;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.view.BondScreen;
import com.android.dazhihui.view.BrowserScreen;
import com.android.dazhihui.view.CashRankingScreen;
import com.android.dazhihui.view.FundListScreen;
import com.android.dazhihui.view.HotKeySettingScreen;
import com.android.dazhihui.view.MainScreen;
import com.android.dazhihui.view.StockListScreen;
import com.android.dazhihui.view.StockMineListScreen;

class TaskBarClickListener implements View.OnClickListener {
	
	final TaskBar self;
	
	TaskBarClickListener(TaskBar taskBar) {
		this.self = taskBar;
	}
	
	@Override
	public void onClick(View v) {

	     // -1 is tested before Math.abs, so it is ignored while -2 and lower map to their positive
	     // cases. Ids with no case do nothing.
	     if(v.getId() == -1)
	    	 return;
	     
		 switch (Math.abs(v.getId())) {
		 case 0:
			 self.screen.startScreen(StockMineListScreen.class);
			 // The mine list and cash ranking buttons call prepareSwitch(1000) right after
			 // starting the new screen.
			 self.screen.prepareSwitch(1000);
			 break;
		 case 3:
			 self.screen.openMenu();
			 break;
		 case 4:
			 self.screen.openMarket();
			 break;
		 case 5:
			 // Refresh does nothing on MainScreen. A BrowserScreen reloads its page, and any other
			 // screen calls refresh.
			 if (!(self.screen instanceof MainScreen))
				 if(self.screen instanceof BrowserScreen){
					 ((BrowserScreen)self.screen).reload(); 			    	 
				 }
				 else {
			         self.screen.refresh();
				 }
			 break;
		 case 6:
			 Bundle bd2 = new Bundle();
			 bd2.putInt("screenId", 4013);
			 self.screen.startScreen(CashRankingScreen.class, bd2);
			 self.screen.prepareSwitch(1000);
			 break;
		 case 7:
			// This list only opens when DebugLog.isAllowed(0, screen) returns true; otherwise the
			// click leaves the current screen as it is.
			if (DebugLog.isAllowed(0, self.screen)) {
				Bundle bd1 = new Bundle();
				bd1.putInt("screenId", 20102);
				self.screen.startScreen(StockListScreen.class, bd1);
				// Finishing after the start replaces the current screen instead of stacking the
				// list on top of it.
				self.screen.finish();
			}
			break;
		 case 8:
			Bundle bd5 = new Bundle();
			bd5.putInt("screenId", 20101);
			self.screen.startScreen(StockListScreen.class, bd5);
			self.screen.finish();
			break;
		 case 9:
			 ((FundListScreen)self.screen).showFundList(2601, true);
			 break;
		 case 10:
			 ((FundListScreen)self.screen).showFundList(2602, false);			 
			 break;
		 case 11:
			 Bundle bd9 = new Bundle();
			 bd9.putInt("screenId",20013);
			 self.screen.startScreen(BondScreen.class,bd9);
			 self.screen.finish();
			 break;
		 case 12:
			 Bundle bd10 = new Bundle();
			 bd10.putInt("screenId",20023);
			 self.screen.startScreen(BondScreen.class,bd10);
			 self.screen.finish();
			 break;
		case 13:
			// prepareHotKeySetting is called on the host before AppConfig's hot key names, checked
			// flags and ids are copied into the bundle. The type is 0 for cash ranking, 1 for
			// stock list and 2 for the mine list. Other hosts ignore this button.
			if (self.screen instanceof CashRankingScreen) {
				((CashRankingScreen) self.screen).prepareHotKeySetting();
				Bundle bd3 = new Bundle();
				bd3.putStringArray("hotkey", AppConfig.cashRankingHotKeys);
				bd3.putBooleanArray("ishotkeycheck", AppConfig.cashRankingHotKeyChecked);
				bd3.putByteArray("hotkeyid", AppConfig.cashRankingHotKeyIds);
				bd3.putInt("type", 0);
				self.screen.startScreen(HotKeySettingScreen.class, bd3);
			} else if (self.screen instanceof StockListScreen) {
				((StockListScreen) self.screen).prepareHotKeySetting();
				Bundle bd3 = new Bundle();
				bd3.putStringArray("hotkey", AppConfig.stockListHotKeys);
				bd3.putBooleanArray("ishotkeycheck", AppConfig.stockListHotKeyChecked);
				bd3.putByteArray("hotkeyid", AppConfig.stockListHotKeyIds);
				bd3.putInt("type", 1);
				self.screen.startScreen(HotKeySettingScreen.class, bd3);
			} else if (self.screen instanceof StockMineListScreen) {
				((StockMineListScreen) self.screen).prepareHotKeySetting();
				Bundle bd3 = new Bundle();
				bd3.putStringArray("hotkey", AppConfig.mineListHotKeys);
				bd3.putBooleanArray("ishotkeycheck", AppConfig.mineListHotKeyChecked);
				bd3.putByteArray("hotkeyid", AppConfig.mineListHotKeyIds);
				bd3.putInt("type", 2);
				self.screen.startScreen(HotKeySettingScreen.class, bd3);
			}
			break;
		case 14:
			Bundle bd4 = new Bundle();
			bd4.putInt("type", 34);
			// Unlike the other buttons, this starts WarnActivity through a plain Intent carrying
			// type 34, not through startScreen.
			Intent intent = new Intent();
			intent.putExtras(bd4);
			intent.setClass(self.screen, WarnActivity.class);
			self.screen.startActivity(intent);
			break;
		}
	}
}

/*
 * Routes title bar clicks by view id to the TitleView's host screen: refresh, search, clear, add,
 * font, account and message buttons. Clear, add and font send title event numbers chosen by the
 * title's mode, and do nothing in modes not listed. Only refresh and search check for a null
 * screen; search then starts the activity from the view's context.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.trade.CapitalandHoldingTable;
import com.android.dazhihui.trade.EntrustNew;
import com.android.dazhihui.view.MainScreen;
import com.android.dazhihui.view.MessageWarnScreen;
import com.android.dazhihui.view.NewsList;
import com.android.dazhihui.view.RegisterScreen;
import com.android.dazhihui.view.SearchStockScreen;
import com.android.mintai.R;

class TitleActionClickListener implements View.OnClickListener {

	final TitleView self;
	
	TitleActionClickListener(TitleView titleView){
		this.self = titleView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// These screens take refresh as title event 1 and others get refresh(), then
			// refreshAll follows in both cases.
			if (self.screen instanceof MainScreen
					|| self.screen instanceof CapitalandHoldingTable
					|| self.screen instanceof EntrustNew
					|| self.screen instanceof NewsList
					) {
				self.screen.onTitleEvent(1);
			} else if (self.screen != null)
				self.screen.refresh();
			if (self.screen != null)
				self.screen.refreshAll();
			break;
		case R.id.search:
		case R.id.Signsearch:
			if(self.screen!=null)
				self.screen.startScreen(SearchStockScreen.class);
			else
			{
				// With no host screen, the search screen is started as a plain activity from the
				// title view's own context.
				Intent intent = new Intent(self.getContext(),SearchStockScreen.class);
				self.getContext().startActivity(intent);
			}
			break;
		case R.id.btnClear:
			// Clear maps mode to event as follows: 2 to 4, 7 to 9, 6 to 10 and 4 to 11.
			if (self.mode == 2) {
				self.screen.onTitleEvent(4);
			} else if (self.mode == 7) {
				self.screen.onTitleEvent(9);
			} else if (self.mode == 6) {
				self.screen.onTitleEvent(10);
			} else if (self.mode == 4) {
				self.screen.onTitleEvent(11);
			}
			break;
		case R.id.btn_addMine:
			// In mode 2, add sends events 16 then 5 before opening the search screen. Modes 4, 6
			// and 7 only send events 6, 7 and 8.
			if (self.mode == 2) {
				self.screen.onTitleEvent(16);
				self.screen.onTitleEvent(5);
				self.screen.startScreen(SearchStockScreen.class);
			} else if (self.mode == 4) {
				self.screen.onTitleEvent(6);
			} else if (self.mode == 6) {
				self.screen.onTitleEvent(7);
			} else if (self.mode == 7) {
				self.screen.onTitleEvent(8);
			}
			break;
		case R.id.fontSet:
			// The font button sends event 2 in mode 5 and event 15 in modes 8 and 9.
			switch (self.mode) {
			case 5:
				self.screen.onTitleEvent(2);
				break;
			case 8:
			case 9:
				self.screen.onTitleEvent(15);
				break;
			}
			break;
		case R.id.headCont:
		case R.id.title_userHead:
			Bundle bundle = new Bundle();
	        bundle.putInt("screenId", 504);
			// The host screen is cast to Context to launch RegisterScreen with screenId 504
			// through WindowsManager.
			WindowsManager.launchScreen((Context) self.screen, RegisterScreen.class, bundle);
			break;
		case R.id.messageBoxContent:
		case R.id.title_MessageBox:
			// This reuses the bundle variable from the previous case, since all switch cases share
			// one scope.
			bundle = new Bundle();
			bundle.putInt("type", 2);
			self.screen.startScreen(MessageWarnScreen.class, bundle);
			break;
		}
	}
}

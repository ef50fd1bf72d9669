package com.android.dazhihui.widget;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {

	
	final TitleView self;
	
	TitleBackClickListener(TitleView wnd){
		this.self = wnd;
	}
	
	@Override
	public void onClick(View v) {
		if (self.screen != null){
			try{
				// Sends title event 3, and any exception from the handler is swallowed.
				self.screen.onTitleEvent(3);
				}
			catch(Exception e){
			}
		}
		
	}
	
}

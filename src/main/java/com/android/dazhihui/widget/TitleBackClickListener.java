package com.android.dazhihui.widget;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {

	
	final TitleView self;
	
	TitleBackClickListener(TitleView titleView){
		this.self = titleView;
	}
	
	@Override
	public void onClick(View v) {
		if (self.screen != null){
			try{
				// Sends title event 3; an exception from the handler is printed.
				self.screen.onTitleEvent(3);
				}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
}

/*
 * Forwards any click to the AdverView's callback with that view as argument; without a callback
 * the click is dropped.
 */
package com.android.dazhihui.widget;

import android.view.View;

class AdverClickListener implements View.OnClickListener {

	final AdverView self;
	
	AdverClickListener(AdverView adverView){
		this.self = adverView;
	}
	
	@Override
	public void onClick(View v) {
		if (self.callback != null) {
			self.callback.onViewClick(self);
		}
	}
}

/*
 * Finishes the NewsDetailInfo activity on a fast, nearly level left-to-right fling, and still
 * passes every fling to the default handling.
 */
package com.android.dazhihui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.dazhihui.view.NewsDetailInfo;

class FlingListener extends GestureDetector.SimpleOnGestureListener {

	
	final MyWebVeiw self;
	
	FlingListener(MyWebVeiw webView){
		this.self = webView;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑动关闭当前页面
		if (e1.getX() < e2.getX() && Math.abs(velocityX) > 1500
				&& Math.abs(e2.getY() - e1.getY()) < 20)
			((NewsDetailInfo) self.activity).finish();
		// Example: velocityX 2000 with 10 pixels of vertical drift closes the page, but 25 pixels
		// does not. The super result is returned either way.
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}

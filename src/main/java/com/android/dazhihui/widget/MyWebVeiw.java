package com.android.dazhihui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Web view of an article page: a fast fling to the right closes the page.
 */
public class MyWebVeiw extends WebView {
	public Activity activity;
	private final GestureDetector flingDetector;

	public MyWebVeiw(Context context) {
		super(context);
		activity = (Activity) context;
		flingDetector = new GestureDetector(context, new FlingListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		flingDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}

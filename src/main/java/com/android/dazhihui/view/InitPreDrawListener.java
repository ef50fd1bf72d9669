package com.android.dazhihui.view;

import android.view.ViewTreeObserver;

/**
 * Once the start screen's layout is about to be drawn for the first time, the screen can be
 * measured: metrics, device info and menu data are set up then, once per start.
 */
class InitPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final InitScreen screen;

	InitPreDrawListener(InitScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onPreDraw() {
		if (!screen.started) {
			screen.started = true;
			screen.measureScreen();
			screen.initDeviceInfo();
			screen.initMenuData();
		}
		return true;
	}
}

package com.android.dazhihui.view;

/**
 * Posted once the home board is built: shows the board from its top.
 */
class MainScreenScrollRunnable implements Runnable {
	final MainScreen screen;

	MainScreenScrollRunnable(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.scrollView.scrollTo(0, 0);
	}
}

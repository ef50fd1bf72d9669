/*
 * Handles clicks on SilverMinuteScreen's six chart tabs: it sets chartMode to the tab's position
 * from 0 to 5, puts the matching control into the chart stub and requests its data. Tabs three to
 * five share klineCtrl, which is cleared before each request with period 7, 8 or 9. Tab six only
 * opens the popup, where MenuItemClickListener does the swap. The time panel is emptied on every
 * click and refilled only for the minute tab.
 */
package com.android.dazhihui.silver;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.mintai.R;

class TabClickListener implements View.OnClickListener {
	final SilverMinuteScreen screen;

	TabClickListener(SilverMinuteScreen minuteScreen) {
		this.screen = minuteScreen;
	}

	@Override
	public void onClick(View view) {
		// Tab six's text resets on every click; a popup pick later replaces it.
		this.screen.tabButton6.setText("分钟");
		// Captured before the branches change chartMode, so it is the animation's start point.
		int previousMode = this.screen.chartMode;
		FrameLayout stubLayout = (FrameLayout) this.screen
				.findViewById(R.id.silver_minuteCtrlStub);
		// -1 is MATCH_PARENT in both directions.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		LinearLayout timePanel = (LinearLayout) this.screen
				.findViewById(R.id.bottomTimePanel);
		timePanel.removeAllViews();
		if (view == screen.tabButton1) {
			screen.chartMode = 0;
			stubLayout.removeAllViews();
			stubLayout.addView(screen.minuteCtrl, params);
			// the minutes load again, and their timed refresh takes over from the K-line's
			screen.requestMinuteData(screen.minuteCtrl.getDayTotal());
			if (screen.timeAxis != null)
				timePanel.addView(screen.timeAxis);
		} else if (view == screen.tabButton2) {
			stubLayout.removeAllViews();
			screen.chartMode = 1;
			screen.requestTradeList((short) 1, screen.tradeIndex);
			stubLayout.addView(screen.tradeCtrl, params);
		} else if (view == screen.tabButton3) {
			screen.chartMode = 2;
			stubLayout.removeAllViews();
			stubLayout.addView(screen.klineCtrl, params);
			screen.klineCtrl.clearData();
			screen.requestKlineTrend(7, screen.selectedPosition, false);
		} else if (view == screen.tabButton4) {
			screen.chartMode = 3;
			stubLayout.removeAllViews();
			stubLayout.addView(screen.klineCtrl, params);
			screen.klineCtrl.clearData();
			screen.requestKlineTrend(8, screen.selectedPosition, false);
		} else if (view == screen.tabButton5) {
			screen.chartMode = 4;
			stubLayout.removeAllViews();
			stubLayout.addView(screen.klineCtrl, params);
			screen.klineCtrl.clearData();
			screen.requestKlineTrend(9, screen.selectedPosition, false);
		} else if (view == screen.tabButton6) {
			screen.chartMode = 5;
			screen.showKlinePopup();
		}
		// slide the indicator from the previous tab to the selected one
		TranslateAnimation animation = new TranslateAnimation(previousMode
				* (screen.screenWidth / 6),
				(screen.chartMode * (screen.screenWidth / 6)), 0.0F, 0.0F);
		// Example: with screenWidth 720 each tab step is 120 px, so going from mode 0 to mode 2
		// slides from x 0 to x 240; fill-after keeps the indicator at the end point.
		animation.setFillAfter(true);
		animation.setDuration(200L);
		screen.buttonIndicator.startAnimation(animation);
	}
}

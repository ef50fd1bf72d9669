/*
 * Handles a pick in the K-line period popup: it puts the K-line control into the chart stub,
 * clears it, requests data for the picked period, labels tab six with that entry and closes the
 * popup.
 */
package com.android.dazhihui.silver;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.android.mintai.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final SilverMinuteScreen screen;

	MenuItemClickListener(SilverMinuteScreen minuteScreen) {
		this.screen = minuteScreen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		FrameLayout stubLayout = (FrameLayout) this.screen
				.findViewById(R.id.silver_minuteCtrlStub);
		stubLayout.removeAllViews();
		stubLayout.addView(this.screen.klineCtrl);
		this.screen.klineCtrl.clearData();
		// The request takes the position plus one, so the first entry sends 1.
		this.screen.requestKlineTrend(position + 1, 0, false);
		String[] menuLabels = this.screen.getResources().getStringArray(
				R.array.silver_minutekline_menu_array_5);
		// Labels are looked up by the same position, so this array must follow the list's order.
		this.screen.tabButton6.setText(menuLabels[position]);
		this.screen.popupWindow.dismiss();
	}
}

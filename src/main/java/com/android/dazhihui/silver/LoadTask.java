package com.android.dazhihui.silver;

import android.os.AsyncTask;
import android.widget.TextView;

import com.android.mintai.R;

/**
 * After showLatestPrice has put a picked point's price into the top texts, waits a while and then
 * puts the live price, change and colour back (the values showTopPrices last kept).
 */
public class LoadTask extends AsyncTask<String, Void, Void> {
	private static final long SHOW_MILLIS = 3000;
	private final SilverMinuteScreen screen;

	public LoadTask(SilverMinuteScreen screen) {
		this.screen = screen;
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			Thread.sleep(SHOW_MILLIS);
		} catch (InterruptedException e) {
			// cancelled by a newer pick
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		TextView price = (TextView) screen.findViewById(R.id.topLeftTextView1);
		TextView change = (TextView) screen.findViewById(R.id.topLeftTextView2);
		TextView percent = (TextView) screen.findViewById(R.id.topLeftTextView3);
		price.setText(screen.latestPriceText);
		change.setText(screen.changeText);
		percent.setText(screen.changePctText);
		price.setTextColor(screen.latestPriceColor);
		change.setTextColor(screen.latestPriceColor);
		percent.setTextColor(screen.latestPriceColor);
	}
}

package com.android.dazhihui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.util.AppNotice;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.view.AddWarningScreen;
import com.android.mintai.R;

import java.util.List;

/**
 * A plain message window. Type 18 says that a verification code was asked for less than five
 * minutes ago; type 36 lists the alerts the user has set, a tap on one opens it to be modified;
 * the other types show the alert notice the app holds.
 */
public class WarnActivity extends Activity {
	private static String waitText;

	// words the type-18 message: the minutes left before another code may be asked for
	public static void prepare(Context context) {
		long left = 5 * 60 * 1000L - (System.currentTimeMillis() - AppConfig.lastVerifyCodeTime);
		waitText = context.getString(R.string.verify_code_wait, (int) (left / 60000) + 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", 0);
		final List<PriceWarning> warnings = PriceWarning.loadAll(this);
		if (type == 36 && !warnings.isEmpty()) {
			String[] rows = new String[warnings.size()];
			for (int i = 0; i < rows.length; i++) {
				PriceWarning w = warnings.get(i);
				rows[i] = getString(R.string.warn_list_row, w.getName(), DebugLog.getDisplayCode(w.getCode()),
						value(w.getUpperPrice(), w.getDecimalCount()), value(w.getLowerPrice(), w.getDecimalCount()),
						value(w.getRiseRatio(), 2), value(w.getFallRatio(), 2));
			}
			ListView list = new ListView(this);
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PriceWarning w = warnings.get(position);
					AppConfig.currentWarning = w;
					Bundle extras = new Bundle();
					extras.putInt("screenId", 8002);
					extras.putString("code", w.getCode());
					extras.putString("name", w.getName());
					WindowsManager.launchScreen(WarnActivity.this, AddWarningScreen.class, extras);
					finish();
				}
			});
			setContentView(list);
			return;
		}
		TextView text = new TextView(this);
		text.setText(type == 18 ? waitText : type == 36 ? getString(R.string.warn_list_empty) : AppNotice.content);
		setContentView(text);
	}

	// an unset condition (negative) shows as --
	private static String value(float value, int decimals) {
		return value < 0 ? "--" : DebugLog.formatFloat(value, decimals);
	}
}

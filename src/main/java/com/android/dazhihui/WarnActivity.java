package com.android.dazhihui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.android.dazhihui.util.AppNotice;
import com.android.mintai.R;

/**
 * A plain message window. Type 18 says that a verification code was asked for less than five
 * minutes ago; the other types show the alert notice the app holds.
 */
public class WarnActivity extends Activity {
	private static String waitText;

	// words the type-18 message: the minutes left before another code may be asked for
	public static void prepare(Context context) {
		long left = 5 * 60 * 1000L - (System.currentTimeMillis() - AppConfig2.lastVerifyCodeTime);
		waitText = context.getString(R.string.verify_code_wait, (int) (left / 60000) + 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getIntExtra("type", 0) == 18 ? waitText : AppNotice.content);
		setContentView(text);
	}
}

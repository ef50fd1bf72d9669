package com.android.dazhihui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.mintai.R;

/**
 * The notice shown at start until the user has gone on past it once (extras screenId 10, title):
 * AppConfig.noticeText under its title, and a button on to the home board. When a new version
 * is out and its tip is not turned off, the update tip shows over it.
 */
public class BulletScreen extends WindowsManager {
	private static final int TIP_DIALOG = 0;

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.screen_title)).setText(title != null ? title : getString(R.string.screen_bullet));
		LinearLayout root = (LinearLayout) findViewById(R.id.screen_root);
		ScrollView noticeView = new ScrollView(this);
		TextView notice = new TextView(this);
		notice.setText(AppConfig.noticeText);
		noticeView.addView(notice);
		root.addView(noticeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		Button enter = new Button(this);
		enter.setText(R.string.bullet_enter);
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goOn();
			}
		});
		root.addView(enter);
		if (AppConfig.updateInfo != null && AppConfig.needTipUpdate == 0) {
			showDialog(TIP_DIALOG);
		}
	}

	/**
	 * The notice has been seen: the next start goes straight to the home board (FIRST_WARN).
	 */
	private void goOn() {
		AppConfig.firstWarn = 1;
		RmsAdapter rmsAdapter = new RmsAdapter(this);
		rmsAdapter.put("FIRST_WARN", AppConfig.firstWarn);
		rmsAdapter.close();
		switchScreen(MainScreen.class);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		if (id == TIP_DIALOG) {
			CheckBox noMoreTips = new CheckBox(this);
			noMoreTips.setText(R.string.bullet_tip_off);
			return new AlertDialog.Builder(this).setTitle(R.string.bullet_tip_title)
					.setMessage(AppConfig.updateInfo).setView(noMoreTips)
					.setPositiveButton(R.string.bullet_tip_ok, new TipDialogClickListener(this, noMoreTips)).create();
		}
		return super.onCreateDialog(id);
	}

	public void closeDialog(int id) {
		removeDialog(id);
	}
}

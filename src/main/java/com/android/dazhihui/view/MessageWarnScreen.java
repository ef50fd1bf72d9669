package com.android.dazhihui.view;

import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.util.AppNotice;
import com.android.dazhihui.widget.BottomButton;
import com.android.mintai.R;

import java.util.ArrayList;

/**
 * The alert messages (extras type 2), opened from the title and bottom bars, the start from a
 * notification and the notice dialog: its title over the alert notices the app holds, and the
 * bottom bar.
 */
public class MessageWarnScreen extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_message_warn);
		ArrayList<String> texts = new ArrayList<String>();
		for (AppNotice notice : AppNotice.notices) {
			texts.add(notice.text);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
		LinearLayout root = (LinearLayout) findViewById(R.id.screen_root);
		root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
		BottomButton bar = new BottomButton(this, null);
		bar.selectButton(2);
		root.addView(bar);
	}
}

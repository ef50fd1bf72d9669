package com.android.dazhihui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.mintai.R;

/**
 * The main navigation bar (layout bottom_button): home, news, alerts, warning and settings
 * buttons. The button of the current section is shown selected.
 */
public class BottomButton extends LinearLayout {
	private static final int[] BUTTON_IDS = { R.id.bottom_menu_button1, R.id.bottom_menu_button2,
			R.id.bottom_menu_button3, R.id.bottom_menu_button4, R.id.bottom_menu_button5 };

	public Activity activity;

	public BottomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.bottom_button, this, true);
		BottomButtonClickListener listener = new BottomButtonClickListener(this);
		for (int id : BUTTON_IDS) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/** Marks button index (0 to 4) as selected and the others as not. */
	public void selectButton(int index) {
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			findViewById(BUTTON_IDS[i]).setSelected(i == index);
		}
	}
}

package com.android.dazhihui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.dazhihui.WindowsManager;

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

	/**
	 * Style 2 is the bar of a form (the alert screen): its first two buttons become submit and
	 * back, which send the screen onMessage(8) and onMessage(9); the others are hidden.
	 */
	public void setStyle(int style) {
		String[] labels = getResources().getStringArray(R.array.bottom_form_buttons);
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			Button button = (Button) findViewById(BUTTON_IDS[i]);
			button.setVisibility(i < labels.length ? VISIBLE : GONE);
			if (i < labels.length) {
				final int message = 8 + i;
				button.setText(labels[i]);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((WindowsManager) activity).onMessage(message);
					}
				});
			}
		}
	}

	/** Marks button index (0 to 4) as selected and the others as not. */
	public void selectButton(int index) {
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			findViewById(BUTTON_IDS[i]).setSelected(i == index);
		}
	}
}

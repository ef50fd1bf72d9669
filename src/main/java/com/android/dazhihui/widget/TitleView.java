package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * The title bar of a screen (layout title_view, whose root holds the back button as child 0 and
 * the title text as child 2). The mode decides which of the mode-dependent buttons show and what
 * they send; a fling to the right acts like the back button.
 */
public class TitleView extends LinearLayout {
	private static final int[] ACTION_IDS = { R.id.refresh, R.id.search, R.id.Signsearch, R.id.btnClear,
			R.id.btn_addMine, R.id.fontSet, R.id.headCont, R.id.title_userHead, R.id.messageBoxContent,
			R.id.title_MessageBox };

	/** The host screen, or null when the title is not on a WindowsManager. */
	public WindowsManager screen;
	public int mode;
	private final TextView titleText;
	private final GestureDetector slideDetector;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof WindowsManager) {
			screen = (WindowsManager) context;
		}
		LayoutInflater.from(context).inflate(R.layout.title_view, this, true);
		ViewGroup bar = (ViewGroup) getChildAt(0);
		bar.getChildAt(0).setOnClickListener(new TitleBackClickListener(this));
		titleText = (TextView) bar.getChildAt(2);
		TitleActionClickListener actionListener = new TitleActionClickListener(this);
		for (int id : ACTION_IDS) {
			findViewById(id).setOnClickListener(actionListener);
		}
		final DirectionListener slideListener = new TitleSlideListener(this);
		slideDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				if (Math.abs(dx) > Math.abs(dy)) {
					slideListener.onDirectionChanged(dx > 0 ? Direction.RIGHT : Direction.LEFT);
				} else {
					slideListener.onDirectionChanged(dy > 0 ? Direction.BOTTOM : Direction.TOP);
				}
				return true;
			}
		});
	}

	// the bar sees every touch, so a slide that starts on one of its buttons counts too
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		slideDetector.onTouchEvent(event);
		super.dispatchTouchEvent(event);
		return true;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public String getTitle() {
		return titleText.getText().toString();
	}

	/** A symbol's screen shows the symbol's name as its title. */
	public void setStockName(String name) {
		titleText.setText(name);
	}

	public void setStatus(int status) {
		mode = status;
		refresh();
	}

	/**
	 * Shows the clear and add buttons in the modes that handle them (2, 4, 6, 7) and the font
	 * button in modes 5, 8 and 9.
	 */
	public void refresh() {
		int listButtons = mode == 2 || mode == 4 || mode == 6 || mode == 7 ? View.VISIBLE : View.GONE;
		findViewById(R.id.btnClear).setVisibility(listButtons);
		findViewById(R.id.btn_addMine).setVisibility(listButtons);
		findViewById(R.id.fontSet).setVisibility(mode == 5 || mode == 8 || mode == 9 ? View.VISIBLE : View.GONE);
	}
}

package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.mintai.R;

/**
 * Wraps its one content child between a top and a bottom panel (each from layout pull_down_view:
 * arrow, progress and the notice text as child 2), hidden beyond the edges. Pulling the content
 * down past its top brings the top panel in, pushing it up past its end the bottom panel; on
 * release both return to rest (ResetRunnable).
 */
public class PullDownView extends FrameLayout {
	public TextView topNotice;
	public TextView bottomNotice;
	public int headerHeight;
	public int height;
	/** 1 while the top panel is pulled in, else 0. */
	public int pullState;
	/** 1 while the bottom panel is pushed in, else 0. */
	public int pushState;
	private final int touchSlop;
	private float downY;
	/** How far the content is moved: down while pulling, up (negative) while pushing. */
	private int offset;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The hidden panels are measured too, for headerHeight.
		setMeasureAllChildren(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View topPanel = inflater.inflate(R.layout.pull_down_view, this, false);
		View bottomPanel = inflater.inflate(R.layout.pull_down_view, this, false);
		topPanel.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);
		addView(topPanel, 0);
		addView(bottomPanel);
		topNotice = (TextView) ((ViewGroup) topPanel).getChildAt(2);
		bottomNotice = (TextView) ((ViewGroup) bottomPanel).getChildAt(2);
		topNotice.setText(R.string.top_slide_notice);
		bottomNotice.setText(R.string.bottom_slide_notice);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		height = b - t;
		headerHeight = getChildAt(0).getMeasuredHeight();
		getChildAt(0).layout(0, offset - headerHeight, w, offset);
		getChildAt(1).layout(0, offset, w, offset + height);
		getChildAt(2).layout(0, offset + height, w, offset + height + headerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - downY;
			View content = getChildAt(1);
			if (dy > touchSlop && !content.canScrollVertically(-1)) {
				pullState = 1;
				getChildAt(0).setVisibility(View.VISIBLE);
				return true;
			}
			if (dy < -touchSlop && !content.canScrollVertically(1)) {
				pushState = 1;
				getChildAt(2).setVisibility(View.VISIBLE);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pullState == 0 && pushState == 0) {
			return false;
		}
		int dy = (int) (event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveTo(pullState != 0 ? Math.max(0, dy) : Math.min(0, dy));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			post(new ResetRunnable(this));
			break;
		}
		return true;
	}

	private void moveTo(int newOffset) {
		int delta = newOffset - offset;
		offset = newOffset;
		for (int i = 0; i < 3; i++) {
			getChildAt(i).offsetTopAndBottom(delta);
		}
		invalidate();
	}
}

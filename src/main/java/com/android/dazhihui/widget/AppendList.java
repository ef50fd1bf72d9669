package com.android.dazhihui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list that loads more by pulling: its three layout children are the header panel, the
 * ListView and the footer panel. Pulling the list down at its top (code 2100) or up at its end
 * (code 2200) brings the panel in; past the panel's height the pull is far enough (4000), and
 * releasing then reports onItemReleased and keeps the panel shown until updateState ends the
 * refresh. Item taps are passed on only while the list is idle (listState 1000) and loaded.
 */
public class AppendList extends FrameLayout {
	static final int STATE_IDLE = 1000;
	static final int PULL_TOP = 2100;
	private static final int PULL_BOTTOM = 2200;
	private static final int PULLING = 3000;
	private static final int PULLED_ENOUGH = 4000;

	public View headerView;
	public ListView listView;
	public View footerView;
	public int headerHeight;
	public int footerHeight;
	public int viewHeight;
	/** The adapter's count when the last refresh ended. */
	public int itemCount;
	public AppendListClickCallback itemClickCallback;
	public AppendListLongClickCallback itemLongClickCallback;
	public AppendListCallback appendCallback;
	public int listState;
	public boolean loaded;
	/** The code of the refresh running (2100 or 2200), 0 when none. */
	public int refreshState;
	/** The list's own selector, hidden while pulling. */
	public Drawable selector;
	private final int touchSlop;
	private View topArrow;
	private Animation topRun;
	private Animation topBack;
	private View bottomArrow;
	private Animation bottomRun;
	private Animation bottomBack;
	private float downY;
	private int pullCode;
	private int pullState;
	/** How far the list is moved: down while the header is pulled, up (negative) for the footer. */
	private int pullOffset;

	public AppendList(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerView = getChildAt(0);
		listView = (ListView) getChildAt(1);
		footerView = getChildAt(2);
		selector = listView.getSelector();
		listView.setOnItemClickListener(new AppendListItemClickListener(this));
		listView.setOnItemLongClickListener(new AppendListItemLongClickListener(this));
	}

	public void setItemListener(AppendListClickCallback callback) {
		itemClickCallback = callback;
	}

	public void setAppendListener(AppendListCallback callback) {
		appendCallback = callback;
	}

	/** The arrow in the header, turned by run when the pull is far enough and by back when not. */
	public void setTopAnimation(Animation run, Animation back, int arrowId) {
		topRun = run;
		topBack = back;
		topArrow = findViewById(arrowId);
	}

	public void setBottomAnimation(Animation run, Animation back, int arrowId) {
		bottomRun = run;
		bottomBack = back;
		bottomArrow = findViewById(arrowId);
	}

	public void setListAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/** The list's choice mode (ListView.CHOICE_MODE_*). */
	public void setListMode(int mode) {
		listView.setChoiceMode(mode);
	}

	/** Ends a refresh once the list holds its new data. */
	public void updateState(int requestCode, int scrollMode, boolean clearSelection) {
		post(new AppendListRefreshTask(this, requestCode, clearSelection, scrollMode));
	}

	public void finishRefresh() {
		pullCode = 0;
		pullOffset = 0;
		if (topArrow != null) {
			topArrow.clearAnimation();
		}
		if (bottomArrow != null) {
			bottomArrow.clearAnimation();
		}
	}

	/** Brings every child back to the top and the panels back to their idle look. */
	public void resetChildren() {
		headerView.offsetTopAndBottom(-headerView.getTop());
		listView.offsetTopAndBottom(-listView.getTop());
		footerView.offsetTopAndBottom(-footerView.getTop());
		if (appendCallback != null) {
			appendCallback.onItemAttached(headerView, footerView);
		}
	}

	/** The gap between the bottom of the last row shown and the bottom of the list. */
	public int getListOffset() {
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return last == null ? 0 : viewHeight - last.getBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The list fills the view, whatever height its layout gives it; the panels keep theirs.
		listView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		viewHeight = b - t;
		headerHeight = headerView.getMeasuredHeight();
		footerHeight = footerView.getMeasuredHeight();
		headerView.layout(0, pullOffset - headerHeight, w, pullOffset);
		listView.layout(0, pullOffset, w, pullOffset + viewHeight);
		footerView.layout(0, pullOffset + viewHeight, w, pullOffset + viewHeight + footerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (listState != STATE_IDLE || refreshState != 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - downY;
			if (dy > touchSlop && atTop()) {
				startPull(PULL_TOP, headerView);
				return true;
			}
			if (dy < -touchSlop && atBottom()) {
				startPull(PULL_BOTTOM, footerView);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pullCode == 0) {
			return false;
		}
		int dy = (int) (event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			movePull(pullCode == PULL_TOP ? Math.max(0, dy) : Math.min(0, dy));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			releasePull();
			break;
		}
		return true;
	}

	private boolean atTop() {
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
	}

	private boolean atBottom() {
		int count = listView.getChildCount();
		return count == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(count - 1).getBottom() <= listView.getHeight());
	}

	private void startPull(int code, View panel) {
		pullCode = code;
		pullState = PULLING;
		listState = code;
		listView.setSelector(new ColorDrawable(0));
		if (appendCallback != null) {
			appendCallback.onItemPressed(this, panel, code);
		}
	}

	private void movePull(int offset) {
		moveChildren(offset);
		View panel = pullCode == PULL_TOP ? headerView : footerView;
		int panelHeight = pullCode == PULL_TOP ? headerHeight : footerHeight;
		int state = Math.abs(offset) >= panelHeight ? PULLED_ENOUGH : PULLING;
		if (state != pullState) {
			pullState = state;
			View arrow = pullCode == PULL_TOP ? topArrow : bottomArrow;
			Animation turn;
			if (pullCode == PULL_TOP) {
				turn = state == PULLED_ENOUGH ? topRun : topBack;
			} else {
				turn = state == PULLED_ENOUGH ? bottomRun : bottomBack;
			}
			if (arrow != null) {
				arrow.startAnimation(turn);
				if (appendCallback != null) {
					appendCallback.onItemStateChanged(arrow, state);
				}
			}
		}
		if (appendCallback != null) {
			appendCallback.onItemMoved(this, panel, offset);
		}
	}

	private void releasePull() {
		int code = pullCode;
		pullCode = 0;
		if (pullState == PULLED_ENOUGH) {
			// The panel stays shown while the page loads; updateState ends the refresh.
			moveChildren(code == PULL_TOP ? headerHeight : -footerHeight);
			refreshState = code;
			loaded = false;
			if (appendCallback != null) {
				appendCallback.onItemReleased(this, code);
			}
		} else {
			moveChildren(0);
			finishRefresh();
			listState = STATE_IDLE;
			listView.setSelector(selector);
		}
	}

	private void moveChildren(int offset) {
		int delta = offset - pullOffset;
		pullOffset = offset;
		headerView.offsetTopAndBottom(delta);
		listView.offsetTopAndBottom(delta);
		footerView.offsetTopAndBottom(delta);
		invalidate();
	}
}

package com.android.dazhihui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The ad banner: the current ad image with a close mark in its corner. A tap on the banner goes to
 * callback.onViewClick; each new ad fades in and then calls onPageChanged; the close mark calls
 * onPageReset, fades the banner out and keeps it closed.
 */
public class AdverView extends FrameLayout {
	private static final int STATE_SHOWN = 100;
	/** Set by AdverHideListener once the banner is hidden. */
	static final int STATE_HIDDEN = 200;

	public AdverCallback callback;
	public int state;
	private boolean closed;
	private final ImageView image;

	public AdverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView closeMark = new TextView(context);
		closeMark.setText("\u00d7");
		closeMark.setTextColor(Color.WHITE);
		closeMark.setPadding(12, 0, 12, 0);
		closeMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		addView(closeMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
		setOnClickListener(new AdverClickListener(this));
		setVisibility(View.GONE);
		state = STATE_HIDDEN;
	}

	public void setAdverListener(AdverCallback callback) {
		this.callback = callback;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
		if (closed) {
			setVisibility(View.GONE);
			state = STATE_HIDDEN;
		}
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean isShowing() {
		return state == STATE_SHOWN;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		state = STATE_SHOWN;
	}

	/** Shows the ad image that AdvHelper.getAdvContent gives. */
	public void setContent(Object content) {
		image.setImageBitmap((Bitmap) content);
		Animation switchAnimation = new AlphaAnimation(0f, 1f);
		switchAnimation.setDuration(300);
		switchAnimation.setAnimationListener(new AdverSwitchListener(this));
		startAnimation(switchAnimation);
	}

	private void close() {
		closed = true;
		if (callback != null) {
			callback.onPageReset();
		}
		Animation hideAnimation = new AlphaAnimation(1f, 0f);
		hideAnimation.setDuration(300);
		hideAnimation.setAnimationListener(new AdverHideListener(this));
		startAnimation(hideAnimation);
	}

	public void release() {
		clearAnimation();
		image.setImageBitmap(null);
		callback = null;
	}
}

package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * Page indicator that fades out fadeOutTime ms after it is shown; 0 keeps it shown.
 */
public class CircleFlowIndicator extends View {
	public long fadeOutTime;
	public Animation fadeAnimation;
	public Animation.AnimationListener fadeListener;
	private CircleFlowFadeTask fadeTask;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fadeListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
			}
		};
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (fadeOutTime > 0) {
			fadeTask = new CircleFlowFadeTask(this);
			// timed before the task starts, so its thread sees the start time
			fadeTask.startTiming();
			fadeTask.execute();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (fadeTask != null) {
			fadeTask.running = false;
		}
		super.onDetachedFromWindow();
	}
}

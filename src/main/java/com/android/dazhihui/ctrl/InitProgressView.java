package com.android.dazhihui.ctrl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.view.InitScreen;

/**
 * The start splash: the opening ad (when one is stored) over the upper part, the title and a
 * progress bar of 0 to 100 near the bottom.
 */
public class InitProgressView extends View {
	private final Paint paint;
	private String title;
	private int progress;
	private Drawable adDrawable;

	public InitProgressView(InitScreen screen) {
		super(screen);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		title = "";
	}

	public void setTitle(String title) {
		this.title = title;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setAdDrawable(Drawable drawable) {
		adDrawable = drawable;
		postInvalidate();
	}

	/** Takes the title font size that the screen has just computed for this display. */
	public void resize() {
		paint.setTextSize(AppConfig.titleFontSize);
		postInvalidate();
	}

	public void release() {
		adDrawable = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int textSize = (int) paint.getTextSize();
		int barHeight = textSize / 2;
		int barWidth = w * 3 / 4;
		int barX = (w - barWidth) / 2;
		int barY = h - textSize * 3;
		int titleY = barY - textSize;
		canvas.drawColor(Color.BLACK);
		if (adDrawable != null) {
			adDrawable.setBounds(0, 0, w, titleY - textSize * 2);
			adDrawable.draw(canvas);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawText(title, w / 2, titleY, paint);
		paint.setColor(0xff1e90ff);
		canvas.drawRect(barX, barY, barX + barWidth * progress / 100, barY + barHeight, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawRect(barX, barY, barX + barWidth, barY + barHeight, paint);
	}
}

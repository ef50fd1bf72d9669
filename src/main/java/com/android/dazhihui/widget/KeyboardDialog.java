/*
 * A dialog pinned to the bottom of the screen, as wide as its content and drawn on the keyboard
 * background drawable. Its window is configured once in the constructor. Key handling is left to
 * Dialog unchanged.
 */
package com.android.dazhihui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.android.mintai.R;

/** 软键盘对话框 */
public class KeyboardDialog extends Dialog {

	public KeyboardDialog(Context context, int theme) {
		super(context, theme);
		// The window must be set up here, before the dialog is shown, for the attributes to apply
		// on first display.
		this.setupWindow();
	}

	private void setupWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(lp);
		// The mask includes FLAG_DIM_BEHIND but the value does not, so dimming is cleared while
		// layout-in-screen and not-focusable are set. A non-focusable window does not take key
		// input.
		getWindow().setFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE,
				LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(R.drawable.keybord);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

}

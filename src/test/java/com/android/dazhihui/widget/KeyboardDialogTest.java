/*
 * Shows a KeyboardDialog on a bare Robolectric activity and checks its window. The dialog sits at
 * the bottom with wrap-content width and is not focusable. Nothing behind it is dimmed, and its
 * decor background is created from R.drawable.keybord.
 */
package com.android.dazhihui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.android.mintai.R;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDialogTest {

	@Test
	public void showsDockedAtTheBottomOnTheKeyboardBackground() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KeyboardDialog dialog = new KeyboardDialog(activity, 0);
		dialog.show();
		assertTrue(dialog.isShowing());
		LayoutParams lp = dialog.getWindow().getAttributes();
		assertEquals(Gravity.BOTTOM, lp.gravity);
		assertEquals(LayoutParams.WRAP_CONTENT, lp.width);
		// Masking both flags checks that not-focusable is set and dim-behind is cleared, whatever
		// other flags the window carries.
		assertEquals(LayoutParams.FLAG_NOT_FOCUSABLE, lp.flags & (LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_DIM_BEHIND));
		assertEquals(R.drawable.keybord, Shadows.shadowOf(dialog.getWindow().getDecorView().getBackground()).getCreatedFromResId());
	}
}

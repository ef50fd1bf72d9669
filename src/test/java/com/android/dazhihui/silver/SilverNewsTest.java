/*
 * Checks SilverNews in three ways. Its four title tabs sit over a pager with one list page per
 * title, and both taps and swipes move the page and the indicator. Volume-up is ignored, while
 * Back on the only screen asks whether to leave. A navigation reply encoded with DataRequest and
 * NetRequest is decoded by handleResponse into AppConfig's nav tables. touch feeds synthetic
 * events to the pager, shown runs the pager's scroll frames and reads the first item of the page
 * lined up with scrollX, and indicatorTab replays the indicator animation to its end to find where
 * it stops.
 */
package com.android.dazhihui.silver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.NetRequest;
import com.android.mintai.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SilverNewsTest {
	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	private void touch(SilverNews news, int action, float x) {
		// Down time and event time share the current uptime, and y stays fixed at 100 for every
		// event.
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, 100, 0);
		news.pager.dispatchTouchEvent(e);
		// The event goes back to its pool once it has been dispatched.
		e.recycle();
	}

	// the first line of the list page in view once the pager's scroll has run its frames
	private Object shown(SilverNews news) throws Exception {
		// Ten host steps, each followed by a computeScroll call, run the pager's scroller forward
		// so that the page settles.
		for (int i = 0; i < 10; i++) {
			host.step();
			news.pager.computeScroll();
		}
		for (int i = 0; i < news.pager.getChildCount(); i++) {
			// The page whose left edge equals the pager's scrollX is the one in view.
			if (news.pager.getChildAt(i).getLeft() == news.pager.getScrollX()) {
				return ((ListView) news.pager.getChildAt(i)).getAdapter().getItem(0);
			}
		}
		// null means no page is lined up, for example when the scroll has not ended.
		return null;
	}

	// where the indicator's slide ends, in tab widths
	private float indicatorTab(SilverNews news) {
		// The animation is sized with zeros and started at 0, and then sampled at its duration to
		// get its end state. Dividing the x translation by the indicator's width gives the tab
		// index; for example, a stop at twice the width gives 2.
		Animation move = news.indicator.getAnimation();
		move.initialize(0, 0, 0, 0);
		move.setStartTime(0);
		Transformation t = new Transformation();
		move.getTransformation(move.getDuration(), t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return m[Matrix.MTRANS_X] / news.indicator.getWidth();
	}

	@Test
	public void fourTabsOverOnePagePerTitleFollowTapsAndSwipes() throws Exception {
		SilverNews news = host.launch(SilverNews.class, new Intent());
		host.save(news);
		LinearLayout tabs = (LinearLayout) news.findViewById(R.id.newsCatTitle);
		assertEquals(4, tabs.getChildCount());
		// The third tab's title is "资讯3", and each title has one pager page.
		assertEquals("资讯3", ((TextView) tabs.getChildAt(2).findViewById(R.id.textView)).getText().toString());
		assertEquals(4, news.pager.getAdapter().getCount());
		assertEquals("资讯11", shown(news));

		tabs.getChildAt(2).performClick();
		host.step();
		assertEquals(2, news.pager.getCurrentItem());
		assertEquals("资讯31", shown(news));
		assertEquals(2, indicatorTab(news), 0);

		float w = news.pager.getWidth();
		// The swipe runs from right to left, from 0.9 to 0.1 of the width in eight moves, and must
		// advance from page 2 to page 3.
		touch(news, MotionEvent.ACTION_DOWN, w * 0.9f);
		for (int i = 8; i >= 1; i--) {
			touch(news, MotionEvent.ACTION_MOVE, w * i / 10);
		}
		touch(news, MotionEvent.ACTION_UP, w * 0.1f);
		host.step();
		assertEquals(3, news.pager.getCurrentItem());
		assertEquals("资讯41", shown(news));
		assertEquals(3, indicatorTab(news), 0);
	}

	@Test
	public void onlyBackLeavesTheScreen() throws Exception {
		SilverNews news = host.launch(SilverNews.class, new Intent());
		// Volume-up must neither finish the screen nor open a dialog.
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(news.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		// the only screen: Back asks whether to leave
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back opens a dialog and does not finish the screen directly.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void navigationReplyFillsTheNavItems() throws Exception {
		SilverNews news = host.launch(SilverNews.class, new Intent());
		// The reply declares 4 items but writes only three. The first holds two children, AG and
		// AU; the other two have a child count of 0.
		DataRequest nav = new DataRequest(2949);
		nav.writeInt(4);
		nav.writeString("贵金属");
		nav.writeString("G");
		nav.writeInt(1);
		nav.writeInt(2);
		for (String code : new String[] {"AG", "AU"}) {
			nav.writeString(code + "名");
			nav.writeString(code);
			nav.writeInt(1);
			nav.writeByte(1);
			nav.writeInt(0);
			nav.writeInt(0);
		}
		nav.writeString("外汇");
		nav.writeString("F");
		nav.writeInt(4);
		nav.writeInt(0);
		nav.writeString("其他");
		nav.writeString("Q");
		nav.writeInt(9);
		nav.writeInt(0);
		// The request is framed by NetRequest and parsed back by DataResponse.read, so
		// handleResponse receives what the network path would give it.
		byte[] frame = new NetRequest(nav, 0).encode(1);
		news.handleResponse(DataResponse.read(new DataInputStream(new ByteArrayInputStream(frame))));

		// The length follows the declared count of 4. The unwritten fourth slot stays null, and an
		// item with no children has null children.
		assertEquals(4, AppConfig.navItems.length);
		assertEquals(2, AppConfig.navItems[0].children.length);
		assertNull(AppConfig.navItems[1].children);
		assertNotNull(AppConfig.navItems[2]);
		assertNull(AppConfig.navItems[3]);
		assertArrayEquals(new String[] {"AG", "AU"}, AppConfig.navSubCodes.lastElement());
		assertArrayEquals(new int[] {2, 5, 0, 0, 1}, AppConfig.navDefaults.lastElement());
	}
}

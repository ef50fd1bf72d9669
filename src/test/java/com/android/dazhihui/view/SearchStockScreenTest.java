/*
 * Robolectric tests of the stock search screen, driven through AppHost. The start helper reaches
 * the board and opens the search from its title bar, and shown reads the rows the screen's list
 * displays. The tests cover typed and spoken searches, the keyboard hiding on a touch, clearing,
 * and a result opening its chart. Every assertion on rows goes through shown, because the list
 * fills only after the typing pause and the host's steps.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.android.dazhihui.AppHost;
import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.mintai.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Recognizer;

@RunWith(RobolectricTestRunner.class)
public class SearchStockScreenTest {
	private final AppHost host = new AppHost();
	private SearchStockScreen screen;
	private ListView list;

	@After
	public void stop() {
		host.stop();
	}

	// the start up to the board, whose title bar's search opens the screen
	private void start() throws Exception {
		host.startStandIns();
		host.startToBoard().findViewById(R.id.search).performClick();
		screen = (SearchStockScreen) host.runUntil(1000, SearchStockScreen.class);
		ViewGroup root = (ViewGroup) screen.searchEdit.getParent();
		// The results list is taken as the last child of the search field's parent, so a layout
		// that puts another view after it would break this cast.
		list = (ListView) root.getChildAt(root.getChildCount() - 1);
	}

	// the rows shown once typing has paused (a pause of the phone's clock) and the timer has run
	private String shown() throws Exception {
		// Sleeps in real time so the pause passes, then steps the host eleven times so the timer's
		// work reaches the list.
		Thread.sleep(500);
		for (int i = 0; i < 11; i++) {
			host.step();
		}
		StringBuilder rows = new StringBuilder();
		// Each row is followed by ';', so an empty list gives the empty string, as the clear check
		// expects.
		for (int i = 0; i < list.getCount(); i++) {
			rows.append(list.getItemAtPosition(i)).append(';');
		}
		return rows.toString();
	}

	@Test
	public void typingFindsEachSymbolOnceAndAResultOpensItsChart() throws Exception {
		start();
		screen.searchEdit.setText("白银");
		// Both a Chinese name and a lowercase code match; each row reads as name, two spaces,
		// code.
		assertEquals("现货白银  TJAG;白银T+D  AGTD;", shown());
		screen.searchEdit.setText("tjp");
		assertEquals("现货铂金  TJPT;现货钯金  TJPD;", shown());

		InputMethodManager keyboard = screen.getSystemService(InputMethodManager.class);
		keyboard.showSoftInput(screen.searchEdit, 0);
		long now = SystemClock.uptimeMillis();
		// A touch on the list hides the soft keyboard that was shown just before.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// The clear control, tapped by its label, empties the field and, after the pause, the
		// list.
		host.tap(screen.getString(R.string.search_clear));
		assertEquals("", screen.searchEdit.getText().toString());
		assertEquals("", shown());

		screen.searchEdit.setText("LDAU");
		shown();
		// Clicking the first row and one host step open the chart screen, with the row's code and
		// name as intent extras.
		list.performItemClick(null, 0, 0);
		host.step();
		SilverMinuteScreen chart = (SilverMinuteScreen) host.current();
		assertEquals("LDAU", chart.getIntent().getStringExtra("code"));
		assertEquals("伦敦金", chart.getIntent().getStringExtra("name"));
	}

	@Test
	public void voiceSearchTurnsASpokenNameIntoItsCode() throws Exception {
		start();
		// as on a phone, starting a missing activity fails
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		host.tap(screen.getString(R.string.search_voice));
		// With no activity to answer the recognition request, the tap shows the microphone notice
		// as a toast.
		assertEquals(screen.getString(R.string.notice_micro_phone), ShadowToast.getTextOfLatestToast());

		// Recognizer.install makes a recognising activity available; the voice control is then
		// found by its text in the window.
		Recognizer.install();
		ArrayList<View> voice = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(voice, screen.getString(R.string.search_voice), View.FIND_VIEWS_WITH_TEXT);
		// not tapped through the host: the recogniser answers before the next step
		voice.get(0).performClick();
		// The heard words, with a space between them, become the code LDAU in the field, which
		// then yields a single row.
		Recognizer.hear(screen, "伦敦 金");
		assertEquals("LDAU", screen.searchEdit.getText().toString());
		assertEquals("伦敦金  LDAU;", shown());
	}
}

/*
 * Robolectric tests of the app's custom widgets and the screens that own them, run in native
 * graphics mode so drawn pixels can be read back. They cover the sticky section list's pinned
 * header and saved state, the flipper's label gallery, the circle indicator's fade and the
 * pull-down header. They also cover the article page's fling, the chart head and the stock
 * analysis panel. Some widgets sit on a bare activity and are driven with idle and touch; others
 * are added to screens launched through AppHost.
 */
package com.android.dazhihui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.view.InterestLevelScreen;
import com.android.dazhihui.view.MinuteScreen;
import com.android.dazhihui.view.NewsDetailInfo;
import com.android.dazhihui.view.StockRegionListScreen;
import com.android.mintai.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetOwnersTest {
	private final AppHost host = new AppHost();
	/**
	 * A bare activity, already set up, hosts the widgets that need no app screen.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void stop() {
		host.stop();
	}

	private static void idle() {
		// Advances the paused main looper by 100 ms, running the layout, posted tasks and
		// animation steps that fall due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void touch(View view, int action, long time, float x, float y) {
		// The down time is 0 and the event time is as given; coordinates are relative to the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	// the colour the list shows at this height on its left
	private static int colorAt(View list, int y) {
		// Draws the whole list, pinned header included, into an ARGB bitmap and reads the pixel at
		// x 1, inside the rows' backgrounds.
		Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
		list.draw(new Canvas(bitmap));
		return bitmap.getPixel(1, y);
	}

	// 3 sections of 20 rows 40 px high; each section starts with its header row in the section's colour
	private class Sections extends BaseAdapter implements SectionIndexer {
		/**
		 * Colours by section index, used only for header rows; all other rows are white.
		 */
		final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };

		public int getCount() {
			return 60;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled TextViews, and every call resets the background so a reused header
			// row does not keep its colour.
			View row = convertView != null ? convertView : new TextView(activity);
			row.setLayoutParams(new AbsListView.LayoutParams(-1, 40));
			// the pinned header is measured without the list's layout parameters
			row.setMinimumHeight(40);
			// Positions 0, 20 and 40 are headers; for example, 40 / 20 = 2 gives blue.
			row.setBackgroundColor(position % 20 == 0 ? COLORS[position / 20] : Color.WHITE);
			return row;
		}

		public Object[] getSections() {
			return new String[] { "A", "B", "C" };
		}

		public int getPositionForSection(int section) {
			// Section s starts at s * 20, and position p is in section p / 20, so 45 falls in
			// section 2.
			return section * 20;
		}

		public int getSectionForPosition(int position) {
			return position / 20;
		}
	}

	@Test
	public void stickyListPinsTheCurrentSectionsHeaderAndKeepsItAcrossARestore() {
		StickySectionListView list = new StickySectionListView(activity, null);
		list.setAdapter(new Sections());
		activity.setContentView(list);
		idle();
		// With row 23 at the top, section 1 is current, so the pinned header at y 5 is green.
		list.setSelectionFromTop(23, 0);
		idle();
		assertEquals(Color.GREEN, colorAt(list, 5));
		// the next header, 20 px from the top, pushes the pinned one up by 20
		list.setSelectionFromTop(40, 20);
		idle();
		// With row 40 at 20 px, the green header is pushed to run from -20 to 20, so y 5 stays
		// green while y 25 shows the blue header row.
		assertEquals(Color.GREEN, colorAt(list, 5));
		assertEquals(Color.BLUE, colorAt(list, 25));
		// Once row 45 is at the top, the blue header is pinned.
		list.setSelectionFromTop(45, 0);
		idle();
		assertEquals(Color.BLUE, colorAt(list, 5));

		// The saved state goes through a real Parcel and comes back through SavedState.CREATOR
		// before the new list is laid out.
		Parcel parcel = Parcel.obtain();
		list.onSaveInstanceState().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		StickySectionListView restored = new StickySectionListView(activity, null);
		restored.setAdapter(new Sections());
		restored.onRestoreInstanceState((Parcelable) StickySectionListView.SavedState.CREATOR.createFromParcel(parcel));
		// The state is restored before setContentView, so the first layout has to land on position
		// 45 and pin blue.
		activity.setContentView(restored);
		idle();
		assertEquals(45, restored.getFirstVisiblePosition());
		assertEquals(Color.BLUE, colorAt(restored, 5));
	}

	@Test
	public void flipperTapSelectsTheLabelAndShowsItsPage() {
		// Labels and pages are set directly on the fields, and then the label adapter is told to
		// refresh.
		FlipperCtrlEx flipper = new FlipperCtrlEx(activity, null);
		flipper.labels = new String[] { "白银", "黄金", "铂金" };
		for (int i = 0; i < 3; i++) {
			flipper.switcher.addView(new TextView(activity));
		}
		flipper.labelAdapter.notifyDataSetChanged();
		activity.setContentView(flipper);
		idle();
		Gallery gallery = (Gallery) flipper.getChildAt(0);
		// The gallery child index is the adapter position minus the first visible position.
		gallery.performItemClick(gallery.getChildAt(2 - gallery.getFirstVisiblePosition()), 2, 2);
		idle();
		assertEquals(2, flipper.switcher.getDisplayedChild());
		assertEquals("铂金", flipper.selectedLabel);
		TextView label = (TextView) gallery.getChildAt(2 - gallery.getFirstVisiblePosition());
		// The selected label takes one text colour and the unselected labels another.
		assertEquals(0xff1ef7ff, label.getCurrentTextColor());
		assertEquals(0xffd8d8d8, ((TextView) gallery.getChildAt(0 - gallery.getFirstVisiblePosition())).getCurrentTextColor());
	}

	@Test
	public void circleIndicatorFadesOutAfterItsFadeTime() throws Exception {
		CircleFlowIndicator indicator = new CircleFlowIndicator(activity, null);
		// Sets a 500 ms fade time. The loop sleeps in real time and idles the looper, for up to
		// 100 rounds of 20 ms, until the indicator is no longer VISIBLE.
		indicator.fadeOutTime = 500;
		activity.setContentView(indicator);
		idle();
		// No fade animation exists yet, right after the first layout.
		assertNull(indicator.fadeAnimation);
		for (int i = 0; i < 100 && indicator.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			idle();
		}
		assertNotNull(indicator.fadeAnimation);
		assertEquals(View.GONE, indicator.getVisibility());
	}

	@Test
	public void pulledDownHeaderReturnsToRestOnRelease() {
		PullDownView pull = new PullDownView(activity, null);
		ScrollView content = new ScrollView(activity);
		content.addView(new TextView(activity));
		pull.addView(content);
		// Called by hand because the view is built in code, not inflated; the header is then child
		// 0, ahead of the content.
		pull.onFinishInflate();
		activity.setContentView(pull);
		idle();
		View top = pull.getChildAt(0);
		// A 100 px drag down in two moves, from 100 to 160 to 200.
		touch(pull, MotionEvent.ACTION_DOWN, 0, 50, 100);
		touch(pull, MotionEvent.ACTION_MOVE, 10, 50, 160);
		touch(pull, MotionEvent.ACTION_MOVE, 20, 50, 200);
		assertEquals(View.VISIBLE, top.getVisibility());
		// the first pull shows its notice too
		assertEquals(activity.getString(R.string.top_slide_notice), pull.topNotice.getText().toString());
		// The header shows just above the content: the content top is at 100 and the header top at
		// 100 minus headerHeight.
		assertEquals(100 - pull.headerHeight, top.getTop());
		assertEquals(100, content.getTop());
		// On release and one idle, the header hides and returns to -headerHeight, the content to 0
		// and pullState to 0, while the notice text stays.
		touch(pull, MotionEvent.ACTION_UP, 30, 50, 200);
		idle();
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(-pull.headerHeight, top.getTop());
		assertEquals(0, content.getTop());
		assertEquals(0, pull.pullState);
		assertEquals(activity.getString(R.string.top_slide_notice), pull.topNotice.getText().toString());
	}

	@Test
	public void fastRightFlingOnTheArticlePageClosesIt() {
		NewsDetailInfo article = host.launch(NewsDetailInfo.class, new Intent().putExtra("url", "http://news.example/1.html"));
		// The article page is the second child of the screen root.
		View page = ((LinearLayout) article.findViewById(R.id.screen_root)).getChildAt(1);
		long t = SystemClock.uptimeMillis();
		// too slanted, then flat
		for (int dy : new int[] { 40, 5 }) {
			// Each pass moves 190 px to the right within 20 ms; a dy of 40 leaves the screen open,
			// while a dy of 5 closes it.
			touch(page, MotionEvent.ACTION_DOWN, t, 10, 100);
			touch(page, MotionEvent.ACTION_MOVE, t + 10, 100, 100 + dy);
			touch(page, MotionEvent.ACTION_UP, t + 20, 200, 100 + dy);
			assertEquals(dy == 5, article.isFinishing());
			// Event times move on by 100 ms so the two gestures do not overlap.
			t += 100;
		}
	}

	@Test
	public void chartHeadSwitchesTheInterestLevelChart() {
		InterestLevelScreen screen = host.launch(InterestLevelScreen.class, new Intent());
		// The added ChartHeadField's two image buttons retitle the interest level screen with the
		// chart number.
		screen.addContentView(new ChartHeadField(screen, null), new ViewGroup.LayoutParams(-1, -2));
		TextView title = screen.findViewById(R.id.screen_title);
		screen.findViewById(R.id.charthead_iv2).performClick();
		assertEquals(screen.getString(R.string.screen_interest_level) + " 2", title.getText().toString());
		screen.findViewById(R.id.charthead_iv1).performClick();
		assertEquals(screen.getString(R.string.screen_interest_level) + " 1", title.getText().toString());
	}

	@Test
	public void stockAnalysisOpensTheAnalysisTabAndTheTappedRegionsList() throws Exception {
		MinuteScreen screen = host.launch(MinuteScreen.class, new Intent().putExtra("code", "SGAGTD").putExtra("name", "白银"));
		StockAnalysisLayout panel = new StockAnalysisLayout(screen, null);
		// Entry ids are idBase plus an index: ids 100 and 101 map to regions 12 and 7, and 102 has
		// no region.
		panel.idBase = 100;
		panel.ids = new int[] { 12, 7 };
		panel.codes = new String[] { "BK12", "BK07" };
		panel.names = new String[] { "有色", "贵金属" };
		for (int k = 0; k < 3; k++) {
			TextView entry = new TextView(screen);
			entry.setId(100 + k);
			panel.addView(entry);
		}
		screen.addContentView(panel, new ViewGroup.LayoutParams(-1, -2));
		// The analysis tab sets the title to the stock name, two spaces, then 3/1/0.
		screen.findViewById(R.id.stockanalysis_linear1).performClick();
		assertEquals("白银  3/1/0", ((TextView) screen.findViewById(R.id.screen_title)).getText().toString());
		// an entry past the regions opens nothing
		screen.findViewById(102).performClick();
		host.step();
		assertSame(screen, host.current());
		// Entry 101 is index 1: it sets selectedRegionId to 7 and opens StockRegionListScreen 4507
		// for BK07, titled with its name, while the minute screen stays open.
		screen.findViewById(101).performClick();
		host.step();
		StockRegionListScreen region = (StockRegionListScreen) host.current();
		assertEquals(7, AppConfig.selectedRegionId);
		assertEquals(4507, region.screenId);
		assertEquals("BK07", region.stockCode);
		assertEquals("贵金属", ((TextView) region.findViewById(R.id.screen_title)).getText().toString());
		assertFalse(screen.isFinishing());
		assertTrue(region.getIntent().hasExtra("name"));
	}
}

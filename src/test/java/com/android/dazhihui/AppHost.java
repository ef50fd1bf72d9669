package com.android.dazhihui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.android.dazhihui.net.UserConfig;
import com.android.dazhihui.silver.SilverConfig;
import com.android.dazhihui.view.BulletScreen;
import com.android.dazhihui.view.InitScreen;
import com.android.dazhihui.view.MainScreen;
import com.android.mintai.R;

import stubs.QuoteServer;
import stubs.WebServer;

/**
 * Hosts the app under Robolectric as a phone would: the stand-ins from stubs/ run on loopback,
 * the main looper advances in steps of the app's timer, each screen the app starts is created and
 * shown, each screen that finishes is closed, and every screen shown is saved as a PNG under
 * target/screens/.
 */
public class AppHost {
	public static final int QUOTE_PORT = 18300;
	public static final int WEB_PORT = 18380;

	public QuoteServer quotes;
	public WebServer web;
	public final List<ActivityController<? extends Activity>> open = new ArrayList<>();
	private int shots;

	public AppHost startStandIns() throws Exception {
		quotes = QuoteServer.start(QUOTE_PORT);
		web = WebServer.start(WEB_PORT).useAsProxy();
		return this;
	}

	// a new process: the stand-ins start again and only what the app stored is left
	public void restart() throws Exception {
		stop();
		open.clear();
		AppConfig.firstWarn = 0;
		UserConfig.serverAddress = null;
		SilverConfig.loaded = false;
		startStandIns();
	}

	public void stop() {
		for (int i = open.size() - 1; i >= 0; i--) {
			close(open.get(i));
		}
		if (quotes != null) {
			quotes.stop();
		}
		if (web != null) {
			web.stop();
		}
	}

	// creates and shows the screen, and gives its window the focus, as a phone does
	public <T extends Activity> T launch(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
		open.add(c);
		return c.get();
	}

	// the start as a user sees it: InitScreen, on past the first start's notice, to the board
	public MainScreen startToBoard() throws Exception {
		launch(InitScreen.class, new Intent());
		return toBoard();
	}

	public MainScreen toBoard() throws Exception {
		if (runUntil(60000, BulletScreen.class, MainScreen.class) instanceof BulletScreen) {
			tap(current().getString(R.string.bullet_enter));
		}
		return (MainScreen) runUntil(1000, MainScreen.class);
	}

	// the screen in front
	public Activity current() {
		return open.isEmpty() ? null : open.get(open.size() - 1).get();
	}

	// runs the app for up to maxMs of its time, until the screen in front is one of the given classes
	public Activity runUntil(long maxMs, Class<?>... screens) throws Exception {
		for (long t = 0; t <= maxMs; t += 100) {
			step();
			for (Class<?> screen : screens) {
				if (screen.isInstance(current())) {
					step();
					return current();
				}
			}
		}
		throw new AssertionError("none of the screens expected after " + maxMs + " ms; in front: " + current());
	}

	// one step of 100 ms: replies from the stand-ins arrive, timers run, screens open and close
	@SuppressWarnings("unchecked")
	public void step() throws Exception {
		Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			save(launch(cls, next));
		}
		for (int i = open.size() - 1; i >= 0; i--) {
			if (open.get(i).get().isFinishing()) {
				close(open.remove(i));
			}
		}
	}

	// taps the view in front that shows the given text
	public void tap(CharSequence text) throws Exception {
		ArrayList<View> found = new ArrayList<>();
		current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		if (found.isEmpty()) {
			throw new AssertionError("no \"" + text + "\" on " + current());
		}
		found.get(0).performClick();
		step();
	}

	private void close(ActivityController<? extends Activity> c) {
		if (!c.get().isDestroyed()) {
			c.pause().stop().destroy();
		}
	}

	// draws the screen's window into target/screens/NN-Name.png
	public void save(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

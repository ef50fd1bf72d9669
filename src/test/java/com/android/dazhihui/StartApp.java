package com.android.dazhihui;

import android.content.Intent;

import com.android.dazhihui.view.InitScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-ins, launches InitScreen and runs the app
 * until MainScreen shows (going on past the notice of the first start), saving each screen under
 * target/screens/. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost().startStandIns();
		try {
			host.save(host.launch(InitScreen.class, new Intent()));
			host.toBoard();
			for (int i = 0; i < 30; i++) {
				host.step();
			}
			host.save(host.current());
		} finally {
			host.stop();
		}
	}
}

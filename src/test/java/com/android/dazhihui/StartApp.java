package com.android.dazhihui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.dazhihui.view.InitScreen;
import com.android.mintai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-ins, launches InitScreen and runs the app
 * until MainScreen shows (going on past the notice of the first start), then starts it again as a
 * new process would, saving each screen under target/screens/. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost().startStandIns();
		try {
			host.save(host.launch(InitScreen.class, new Intent()));
			for (int start = 1; start <= 2; start++) {
				host.toBoard();
				for (int i = 0; i < 30; i++) {
					host.step();
				}
				host.save(host.current());
				if (start == 1) {
					// the next start, as a new process: the opening ad the first start fetched
					host.restart();
					ViewGroup init = (ViewGroup) host.launch(InitScreen.class, new Intent()).findViewById(R.id.init_layout);
					for (int i = 0; i < 600 && !(init.getChildAt(0) instanceof ImageView); i++) {
						host.step();
					}
					host.save(host.current());
				}
			}
		} finally {
			host.stop();
		}
	}
}

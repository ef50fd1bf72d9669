/*
 * Checks SilverRefreshSetScreen. Choosing timed refresh in the settings is stored, and after a
 * restart that keeps only the stored values, the board gets its quotes by polling and the screen
 * shows the stored choice again. Cancel leaves refreshType and storage untouched. firstRank waits
 * up to 100 steps for SymbolInfo.all and reads the first row's rank: 0 when quotes came by push,
 * and 1 when the timed list reply numbered the rows.
 */
package com.android.dazhihui.silver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.net.UserConfig;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.dazhihui.view.InitScreen;
import com.android.dazhihui.view.MainScreen;
import com.android.dazhihui.view.SettingScreen;
import com.android.mintai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SilverRefreshSetScreenTest {
	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	// the board's first quotes: the list reply (timed) numbers its rows, the push leaves rank 0
	private int firstRank() throws Exception {
		// If all is still null after the steps, indexing it throws and the case fails.
		for (int i = 0; i < 100 && SymbolInfo.all == null; i++) {
			host.step();
		}
		return SymbolInfo.all[0].rank;
	}

	@Test
	public void timedRefreshChosenInTheSettingsPollsTheBoardAtTheNextStart() throws Exception {
		host.startStandIns();
		MainScreen main = host.startToBoard();
		// Rank 0 shows that the board started on pushed quotes, the default.
		assertEquals(0, firstRank());
		main.findViewById(R.id.bottom_menu_button5).performClick();
		host.runUntil(1000, SettingScreen.class);
		host.tap("行情刷新设置");
		SilverRefreshSetScreen set = (SilverRefreshSetScreen) host.runUntil(1000, SilverRefreshSetScreen.class);
		// By default push is checked and the spinners are disabled. Checking timed enables both.
		assertTrue(set.pushRadio.isChecked());
		assertFalse(set.firstSpinner.isEnabled());
		set.timedRadio.performClick();
		assertTrue(set.firstSpinner.isEnabled() && set.secondSpinner.isEnabled());
		set.firstSpinner.setSelection(4);
		set.secondSpinner.setSelection(2);
		// The step lets the two selections be handled before 确定 is tapped.
		host.step();
		host.tap("确定");
		host.runUntil(1000, SettingScreen.class);
		// refreshType 2 is timed, and 1 is the default, as the reset below uses.
		assertEquals(2, SilverRefreshSetScreen.refreshType);

		// a new process: only what was stored is left
		host.stop();
		// This resets the static state a new process would start with, so only what was stored
		// through RmsAdapter can bring timed refresh back.
		host.open.clear();
		SilverRefreshSetScreen.refreshType = 1;
		SymbolInfo.all = null;
		AppConfig.firstWarn = 0;
		UserConfig.serverAddress = null;
		host.startStandIns();
		host.launch(InitScreen.class, new Intent());
		host.runUntil(60000, MainScreen.class);
		assertEquals(2, SilverRefreshSetScreen.refreshType);
		// Rank 1 shows that after the restart the board filled its rows from the timed list reply.
		assertEquals(1, firstRank());
		set = host.launch(SilverRefreshSetScreen.class, new Intent());
		host.save(set);
		assertTrue(set.timedRadio.isChecked() && set.firstSpinner.isEnabled());
		// The stored spinner positions, 4 and 2, come back when the screen opens again.
		assertEquals(4, set.firstSpinner.getSelectedItemPosition());
		assertEquals(2, set.secondSpinner.getSelectedItemPosition());
	}

	@Test
	public void cancelClosesWithoutStoring() throws Exception {
		SilverRefreshSetScreen set = host.launch(SilverRefreshSetScreen.class, new Intent());
		set.timedRadio.performClick();
		set.firstSpinner.setSelection(3);
		host.step();
		host.tap("取消");
		assertTrue(set.isFinishing());
		// Cancel leaves refreshType at 1, and the stored key reads 0, so nothing was written.
		assertEquals(1, SilverRefreshSetScreen.refreshType);
		assertEquals(0, new RmsAdapter(set).getInt("silver_refresh_set_refresh_type"));
		set = host.launch(SilverRefreshSetScreen.class, new Intent());
		// A fresh screen shows push again with the spinners disabled.
		assertTrue(set.pushRadio.isChecked());
		assertFalse(set.secondSpinner.isEnabled());
	}
}

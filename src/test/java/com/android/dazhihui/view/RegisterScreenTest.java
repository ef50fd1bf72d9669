/*
 * Tests the login and registration screen opened from the board's user head. It covers the login
 * checks and retry, the login flags read back on the next start, web and phone registration, and
 * the verify code. The screen's requesting flag marks a pending request, and answered() steps the
 * host until it clears, so each login or code press is followed by it before errorCode or shown
 * text is read. Tests that restart the app stop the host, clear its open list and reset the
 * AppConfig fields, so the asserts see only what the start reads back.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.WarnActivity;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.mintai.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {
	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	// the start up to the board, whose title bar's user head opens the screen
	private RegisterScreen start() throws Exception {
		host.startStandIns();
		host.startToBoard();
		return openFromBoard();
	}

	private RegisterScreen openFromBoard() throws Exception {
		// The user head on MainScreen's title bar opens the register screen.
		host.runUntil(1000, MainScreen.class).findViewById(R.id.title_userHead).performClick();
		return (RegisterScreen) host.runUntil(1000, RegisterScreen.class);
	}

	// the view under root whose text is exactly the string
	private View find(View root, int text) {
		ArrayList<View> found = new ArrayList<>();
		String s = RuntimeEnvironment.getApplication().getString(text);
		root.findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			// The cast assumes every match is a TextView.
			if (((TextView) v).getText().toString().equals(s)) {
				return v;
			}
		}
		throw new AssertionError(s);
	}

	private void press(View root, int text) throws Exception {
		find(root, text).performClick();
		host.step();
	}

	private void login(RegisterScreen screen, String name, String password) throws Exception {
		screen.userNameEdit.setText(name);
		screen.passwordEdit.setText(password);
		press(screen.getWindow().getDecorView(), R.string.register_submit);
		answered(screen);
	}

	private void answered(RegisterScreen screen) throws Exception {
		// At most 50 steps; if the screen is still requesting, this returns quietly and leaves the
		// asserts to fail.
		for (int i = 0; i < 50 && screen.requesting; i++) {
			host.step();
		}
	}

	@Test
	public void loginChecksNameAndPasswordAndTheNextStartReadsTheBoxesAndNameBack() throws Exception {
		RegisterScreen screen = start();
		assertEquals(504, screen.screenId);
		// A 3-character password is too short: it gives a toast and clears the name field.
		login(screen, "silver01", "abc");
		assertEquals(screen.getString(R.string.tooshortpassword), ShadowToast.getTextOfLatestToast());
		assertEquals("", screen.userNameEdit.getText().toString());

		// Kept to show that a failed login does not change the session key.
		long session = AppConfig.sessionKey;
		// A wrong password gives errorCode 1.
		login(screen, "silver01", "wrong1");
		assertEquals(1, screen.errorCode);
		assertEquals(session, AppConfig.sessionKey);
		press(screen.getWindow().getDecorView(), R.string.register_back);
		assertTrue(screen.isFinishing());

		screen = openFromBoard();
		// while auto-login is on, the keep box stays on
		press(screen.getWindow().getDecorView(), R.string.register_keep_name);
		assertTrue(((CheckBox) find(screen.getWindow().getDecorView(), R.string.register_keep_name)).isChecked());
		// Turns auto-login on before the good login.
		press(screen.getWindow().getDecorView(), R.string.register_auto_login);
		// A good login toasts success, closes the screen, sets a new session key and sets isVip to
		// 0.
		login(screen, "silver01", "abc123");
		assertEquals(screen.getString(R.string.register_login_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertNotEquals(session, AppConfig.sessionKey);
		assertEquals(0, AppConfig.isVip);

		host.stop();
		host.open.clear();
		// Cleared, so the values asserted below can only come from what the start reads back.
		AppConfig.autoLoginFlag = AppConfig.markNameFlag = -1;
		AppConfig.userName = null;
		AppConfig.sessionKey = 0;
		host.startStandIns();
		host.launch(InitScreen.class, new Intent());
		// Either of the two screens may end the start.
		host.runUntil(60000, MainScreen.class, BulletScreen.class);
		// The start reads back auto-login 1, keep-name 0 and the user name, and logs in again,
		// which gives a nonzero session key.
		assertEquals(1, AppConfig.autoLoginFlag);
		assertEquals(0, AppConfig.markNameFlag);
		assertEquals("silver01", AppConfig.userName);
		assertNotEquals(0, AppConfig.sessionKey);
	}

	@Test
	public void webRegistrationOpensThePageAndTheHotlineDials() throws Exception {
		RegisterScreen screen = start();
		// not a screen of the app: taken before the host's next step
		find(screen.getWindow().getDecorView(), R.string.register_hotline).performClick();
		// The dial Intent is read from the application's started activities: ACTION_CALL with a
		// tel: URI of the phonenumber string.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + screen.getString(R.string.phonenumber), call.getDataString());

		// Web registration opens a screen whose nexturl is the register page, and closes this
		// screen.
		host.tap(screen.getString(R.string.register_web));
		assertEquals("http://sq.example/market/register", host.current().getIntent().getStringExtra("nexturl"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void phoneRegistrationBindsTheNumberAndTheCodeAskedForOnceInFiveMinutesIsChecked() throws Exception {
		RegisterScreen screen = start();
		View root = screen.getWindow().getDecorView();
		TelephonyManager phone = screen.getSystemService(TelephonyManager.class);
		// With no SIM, phone registration only toasts checksimcard.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		press(root, R.string.register_phone);
		assertEquals(screen.getString(R.string.checksimcard), ShadowToast.getTextOfLatestToast());
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		press(root, R.string.register_phone);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the confirm dialog's positive button, a dialog with a number field and an OK
		// button opens.
		host.step();
		AlertDialog numberBox = (AlertDialog) ShadowDialog.getLatestDialog();
		// The OK button's parent holds the EditText as its first child.
		ViewGroup box = (ViewGroup) find(numberBox.getWindow().getDecorView(), R.string.register_ok).getParent();
		EditText number = (EditText) box.getChildAt(0);
		// Ten digits keep the dialog open. Eleven digits close it, store PHONE_NUMBER and bind
		// with errorCode 0.
		number.setText("1380013800");
		press(box, R.string.register_ok);
		assertTrue(numberBox.isShowing());
		number.setText("13800138000");
		press(box, R.string.register_ok);
		assertFalse(numberBox.isShowing());
		assertEquals("13800138000", new RmsAdapter(screen).getString("PHONE_NUMBER"));
		answered(screen);
		assertEquals(0, screen.errorCode);

		// the stand-in keeps the code it would have sent by SMS
		press(root, R.string.register_get_code);
		// The request time is recorded when the button is pressed.
		assertTrue(System.currentTimeMillis() - AppConfig.lastVerifyCodeTime < 60000);
		answered(screen);
		// host.quotes keeps the six-digit code it issued for the number.
		String code = host.quotes.verifyCode("13800138000");
		assertTrue(code.matches("\\d{6}"));
		// A second press within five minutes opens a WarnActivity that shows verify_code_wait with
		// 5.
		press(root, R.string.register_get_code);
		WarnActivity warn = (WarnActivity) host.current();
		TextView wait = (TextView) ((ViewGroup) warn.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.verify_code_wait, 5), wait.getText().toString());
		warn.finish();
		host.step();
		// Five digits are refused on the screen, and verifyCode stays null.
		screen.verifyCodeEdit.setText("12345");
		press(root, R.string.register_send_code);
		assertNull(screen.verifyCode);
		// A six-digit code that surely differs from the issued one shows register_code_wrong.
		screen.verifyCodeEdit.setText(code.equals("123456") ? "654321" : "123456");
		press(root, R.string.register_send_code);
		answered(screen);
		assertTrue(find(root, R.string.register_code_wrong).isShown());
		// The issued code shows register_code_ok.
		screen.verifyCodeEdit.setText(code);
		press(root, R.string.register_send_code);
		answered(screen);
		assertTrue(find(root, R.string.register_code_ok).isShown());
	}

	@Test
	public void aLoginWithoutAnswerIsRetriedAndExitOnTheLastScreenQuits() throws Exception {
		RegisterScreen screen = start();
		// With the quote server stopped, the login ends with errorCode 500.
		host.quotes.stop();
		host.step();
		login(screen, "silver01", "abc123");
		assertEquals(500, screen.errorCode);
		// A new server on the same port lets the retry succeed, and loginRetryCount counts it as
		// 1.
		host.quotes = QuoteServer.start(AppHost.QUOTE_PORT);
		press(screen.getWindow().getDecorView(), R.string.register_retry);
		answered(screen);
		assertTrue(screen.isFinishing());
		assertEquals(1, screen.loginRetryCount);

		host.stop();
		host.open.clear();
		// Launched directly as the only screen, the register screen asks to quit on Back, and the
		// positive button closes it.
		screen = host.launch(RegisterScreen.class, new Intent().putExtra("screenId", 504));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
		assertTrue(screen.isFinishing());
	}
}

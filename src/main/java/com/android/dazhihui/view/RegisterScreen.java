package com.android.dazhihui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.AppConfig2;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.mintai.R;

/**
 * The user's login (extras screenId 504): name and password with the auto-login and keep-name
 * boxes, a verification code, registration on the web or by this phone's number, and the
 * hotline. A login is a 2936 request, as at start.
 */
public class RegisterScreen extends WindowsManager {
	public RmsAdapter rmsAdapter;
	public EditText userNameEdit;
	public EditText passwordEdit;
	// the same boxes, named for their windows when the keyboard is hidden
	public EditText userNameField;
	public EditText passwordField;
	public EditText verifyCodeEdit;
	public String userName;
	public String password;
	public String verifyCode;
	public int loginRetryCount;
	// 500 to 503 when the last login failed on the network, so it can be retried
	public int errorCode;
	private TextView status;
	private Button backOrRetry;
	private AlertDialog phoneDialog;

	@Override
	public void initScreen() {
		rmsAdapter = new RmsAdapter(this);
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_register);
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(form);
		((LinearLayout) findViewById(R.id.screen_root)).addView(scroll);

		AppConfig2.autoLoginFlag = AppConfig2.autoLogin;
		AppConfig2.markNameFlag = AppConfig2.markName;
		userNameEdit = addEdit(form, R.string.register_user_name_hint, InputType.TYPE_CLASS_TEXT);
		passwordEdit = addEdit(form, R.string.register_password_hint,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		userNameField = userNameEdit;
		passwordField = passwordEdit;
		if (AppConfig2.markNameFlag == 0) {
			userNameEdit.setText(AppConfig2.userName);
			passwordEdit.setText(AppConfig2.userPassword);
		}
		CheckBox autoLogin = new CheckBox(this);
		autoLogin.setText(R.string.register_auto_login);
		autoLogin.setChecked(AppConfig2.autoLoginFlag == 0);
		CheckBox keepName = new CheckBox(this);
		keepName.setText(R.string.register_keep_name);
		keepName.setChecked(AppConfig2.markNameFlag == 0);
		autoLogin.setOnCheckedChangeListener(new AutoLoginCheckListener(this, keepName));
		keepName.setOnCheckedChangeListener(new LinkedCheckBoxListener(this, autoLogin, keepName));
		form.addView(autoLogin);
		form.addView(keepName);
		addButton(form, R.string.register_submit, new RegisterSubmitClickListener(this));

		verifyCodeEdit = addEdit(form, R.string.register_code_hint, InputType.TYPE_CLASS_NUMBER);
		addButton(form, R.string.register_get_code, new VerifyCodeClickListener(this, userNameEdit));
		addButton(form, R.string.register_send_code, new VerifyCodeInputListener(this));

		addButton(form, R.string.register_web, new RegisterWebClickListener(this));
		addButton(form, R.string.register_phone, new SimCardCheckClickListener(this));
		addButton(form, R.string.register_hotline, new CallHotlineClickListener(this));

		status = new TextView(this);
		form.addView(status);
		backOrRetry = addButton(form, R.string.register_retry, new BackOrRetryClickListener(this));
		backOrRetry.setVisibility(View.GONE);
	}

	private EditText addEdit(LinearLayout form, int hint, int inputType) {
		EditText edit = new EditText(this);
		edit.setHint(hint);
		edit.setInputType(inputType);
		form.addView(edit);
		return edit;
	}

	private Button addButton(LinearLayout form, int text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		form.addView(button);
		return button;
	}

	/**
	 * Logs in as userName with password, keeping them for the next start when the keep-name box
	 * is on.
	 */
	public void login() {
		AppConfig2.autoLogin = AppConfig2.autoLoginFlag;
		AppConfig2.markName = AppConfig2.markNameFlag;
		AppConfig2.userName = userName;
		AppConfig2.userPassword = password;
		rmsAdapter.put("USER_NAME", AppConfig2.markNameFlag == 0 ? userName : "");
		rmsAdapter.close();
		rmsAdapter.put("USER_PASSWORD", AppConfig2.markNameFlag == 0 ? password : "");
		rmsAdapter.close();
		DataRequest request = new DataRequest(2936);
		if (AppConfig2.userId.length() < 2) {
			request.writeInt(100000);
		} else {
			request.writeInt(Integer.parseInt(AppConfig2.userId));
		}
		request.writeString(AppConfig2.phoneNumber.length() < 11 ? "" : AppConfig2.phoneNumber);
		request.writeString(userName);
		request.writeString(password);
		status.setText("");
		backOrRetry.setVisibility(View.GONE);
		sendRequest(new NetRequest(request, screenId), true);
	}

	public void retry() {
		loginRetryCount++;
		login();
	}

	@Override
	public void handleResponse(DataResponse response) {
		byte[] buffer = response.getData(2936);
		if (buffer == null) {
			return;
		}
		ByteReader reader = new ByteReader(buffer);
		int sign = reader.readByte();
		boolean loggedIn = sign == 0 || sign == 6 || sign == 7 || sign == 9 || sign == 10;
		if (loggedIn) {
			AppConfig2.sessionKey = reader.readLong();
		}
		AppConfig2.isVip = sign == 0 || sign == 7 ? 1 : 0;
		rmsAdapter.put("IS_VIP", AppConfig2.isVip);
		rmsAdapter.close();
		AppConfig2.limits = reader.readLong();
		rmsAdapter.put("LIMITS", AppConfig2.limits);
		rmsAdapter.close();
		AppConfig2.limitValues = reader.readIntArray();
		if (loggedIn) {
			Toast.makeText(this, R.string.register_login_ok, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			status.setText(R.string.register_login_failed);
		}
	}

	@Override
	public void onNetError(Exception e) {
		errorCode = 500;
		status.setText(R.string.register_net_error);
		backOrRetry.setVisibility(View.VISIBLE);
	}

	/**
	 * Stamps the request (one every five minutes, see VerifyCodeClickListener) and readies the
	 * code box for the code sent to the user.
	 */
	public void requestVerifyCode() {
		AppConfig2.lastVerifyCodeTime = System.currentTimeMillis();
		verifyCodeEdit.setText("");
		verifyCodeEdit.requestFocus();
	}

	/**
	 * Logs in with the code received in place of the password.
	 */
	public void submitVerifyCode() {
		userName = userNameEdit.getText().toString().trim();
		password = verifyCode;
		loginRetryCount = 0;
		login();
	}

	/**
	 * Asks before registering with this phone's number; view is the button pressed.
	 */
	public void startPhoneRegister(Object view) {
		new AlertDialog.Builder(this).setMessage(R.string.register_phone_confirm)
				.setPositiveButton(R.string.register_ok, new ConfirmDialogClickListener(this, view))
				.setNegativeButton(R.string.register_cancel, new EmptyDialogClickListener(this)).show();
	}

	/**
	 * Registers with the SIM's number, or asks for the number when the SIM does not give one.
	 */
	public void doPhoneRegister(Object view) {
		String line = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		if (line != null && line.length() == 11) {
			AppConfig2.phoneNumber = line;
			applyPhoneNumber();
			sendPhoneNumber();
			return;
		}
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		EditText number = addEdit(box, R.string.register_phone_hint, InputType.TYPE_CLASS_PHONE);
		addButton(box, R.string.register_ok, new PhoneInputClickListener(this, number));
		phoneDialog = new AlertDialog.Builder(this).setTitle(R.string.register_phone).setView(box).show();
	}

	/**
	 * Keeps AppConfig2.phoneNumber for the next start.
	 */
	public void applyPhoneNumber() {
		rmsAdapter.put("PHONE_NUMBER", AppConfig2.phoneNumber);
		rmsAdapter.close();
	}

	/**
	 * Binds AppConfig2.phoneNumber to this user (2948, bind type 1 as at start).
	 */
	public void sendPhoneNumber() {
		if (phoneDialog != null) {
			phoneDialog.dismiss();
			phoneDialog = null;
		}
		DataRequest request = new DataRequest(2948);
		request.writeByte(1);
		request.writeString(AppConfig2.phoneNumber);
		sendRequest(new NetRequest(request, screenId), false);
	}
}

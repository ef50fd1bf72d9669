package com.android.dazhihui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.AppConfig;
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
	// 500 when the last request got no answer (500 to 503 retry), else the refused login's sign or
	// the code check's result
	public int errorCode;
	private LinearLayout errorRow;
	private TextView status;
	private Button backOrRetry;
	private AlertDialog phoneDialog;

	@Override
	public void initScreen() {
		screenId = getIntent().getIntExtra("screenId", 0);
		rmsAdapter = new RmsAdapter(this);
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_register);
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(form);
		((LinearLayout) findViewById(R.id.screen_root)).addView(scroll);

		userNameEdit = addEdit(form, R.string.register_user_name_hint, InputType.TYPE_CLASS_TEXT);
		passwordEdit = addEdit(form, R.string.register_password_hint,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		userNameField = userNameEdit;
		passwordField = passwordEdit;
		if (AppConfig.markNameFlag == 0) {
			userNameEdit.setText(AppConfig.userName);
			passwordEdit.setText(AppConfig.userPassword);
		}
		CheckBox autoLogin = new CheckBox(this);
		autoLogin.setText(R.string.register_auto_login);
		autoLogin.setChecked(AppConfig.autoLoginFlag == 0);
		CheckBox keepName = new CheckBox(this);
		keepName.setText(R.string.register_keep_name);
		keepName.setChecked(AppConfig.markNameFlag == 0);
		autoLogin.setOnCheckedChangeListener(new AutoLoginCheckListener(this, keepName));
		keepName.setOnCheckedChangeListener(new LinkedCheckBoxListener(this, autoLogin, keepName));
		form.addView(autoLogin);
		form.addView(keepName);
		addButton(form, R.string.register_submit, new RegisterSubmitClickListener(this));
		// what went wrong with the last request
		errorRow = new LinearLayout(this);
		errorRow.setOrientation(LinearLayout.VERTICAL);
		status = new TextView(this);
		status.setOnClickListener(new ReloadClickListener(this));
		errorRow.addView(status);
		backOrRetry = addButton(errorRow, R.string.register_back, new BackOrRetryClickListener(this));
		addButton(errorRow, R.string.register_retry, new RetryClickListener(this));
		errorRow.setVisibility(View.GONE);
		form.addView(errorRow);
		addButton(form, R.string.register_hotline, new CallHotlineClickListener(this));

		verifyCodeEdit = addEdit(form, R.string.register_code_hint, InputType.TYPE_CLASS_NUMBER);
		addButton(form, R.string.register_get_code, new VerifyCodeClickListener(this, userNameEdit));
		addButton(form, R.string.register_send_code, new VerifyCodeInputListener(this));
		addButton(form, R.string.register_hotline, new CallHotlineClickListener3(this));

		addButton(form, R.string.register_web, new RegisterWebClickListener(this));
		addButton(form, R.string.register_phone, new SimCardCheckClickListener(this));
		addButton(form, R.string.register_hotline, new CallHotlineClickListener4(this));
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
	 * Logs in as userName with password: the 2936 request of the start with these two.
	 */
	public void login() {
		DataRequest request = new DataRequest(2936);
		if (AppConfig.userId.length() < 2) {
			request.writeInt(100000);
		} else {
			request.writeInt(Integer.parseInt(AppConfig.userId));
		}
		request.writeString(AppConfig.phoneNumber.length() < 11 ? "" : AppConfig.phoneNumber);
		request.writeString(userName);
		request.writeString(password);
		send(new NetRequest(request, screenId));
	}

	private void send(NetRequest request) {
		errorRow.setVisibility(View.GONE);
		lastRequest = request;
		sendRequest(request, true);
	}

	// sends the last request again
	public void retry() {
		loginRetryCount++;
		send(lastRequest);
	}

	/**
	 * The login's answer, applied as at start. An accepted name and password become the user's
	 * and are kept for the next start when the keep box is on.
	 */
	@Override
	public void handleResponse(DataResponse response) {
		// the code's check: B 0 when it is right, 1 when not
		byte[] checked = response.getData(2951);
		if (checked != null) {
			int result = new ByteReader(checked).readByte();
			showError(result, result == 0 ? R.string.register_code_ok : R.string.register_code_wrong);
			return;
		}
		byte[] buffer = response.getData(2936);
		if (buffer == null) {
			return;
		}
		ByteReader reader = new ByteReader(buffer);
		int sign = reader.readByte();
		boolean loggedIn = sign == 0 || sign == 6 || sign == 7 || sign == 9 || sign == 10;
		if (loggedIn) {
			AppConfig.sessionKey = reader.readLong();
		}
		if ((sign == 0 || sign == 7 || sign == 10) && AppConfig.synchroAuto == 1) {
			autoSync();
		}
		AppConfig.isVip = sign == 0 || sign == 7 ? 1 : 0;
		rmsAdapter.put("IS_VIP", AppConfig.isVip);
		rmsAdapter.close();
		AppConfig.limits = reader.readLong();
		rmsAdapter.put("LIMITS", AppConfig.limits);
		rmsAdapter.close();
		AppConfig.limitValues = reader.readIntArray();
		if (!loggedIn) {
			showError(sign, R.string.register_login_failed);
			return;
		}
		AppConfig.userName = userName;
		AppConfig.userPassword = password;
		rmsAdapter.put("USER_NAME", AppConfig.markNameFlag == 0 ? userName : "");
		rmsAdapter.close();
		rmsAdapter.put("USER_PASSWORD", AppConfig.markNameFlag == 0 ? password : "");
		rmsAdapter.close();
		Toast.makeText(this, R.string.register_login_ok, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onNetError(Exception e) {
		showError(500, R.string.register_net_error);
	}

	private void showError(int code, int text) {
		errorCode = code;
		status.setText(text);
		backOrRetry.setText(code >= 500 && code <= 503 ? R.string.register_retry : R.string.register_back);
		errorRow.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks the sign-in service to send the user a code: 2950 with the phone number, else the user
	 * name. The time of asking starts VerifyCodeClickListener's five-minute wait.
	 */
	public void requestVerifyCode() {
		AppConfig.lastVerifyCodeTime = System.currentTimeMillis();
		verifyCodeEdit.setText("");
		verifyCodeEdit.requestFocus();
		DataRequest request = new DataRequest(2950);
		request.writeString(codeUser());
		send(new NetRequest(request, screenId));
	}

	/**
	 * Has the typed code checked: 2951 with the same phone number or name, and the code.
	 */
	public void submitVerifyCode() {
		DataRequest request = new DataRequest(2951);
		request.writeString(codeUser());
		request.writeString(verifyCode);
		send(new NetRequest(request, screenId));
	}

	private String codeUser() {
		return AppConfig.phoneNumber.length() < 11 ? userNameEdit.getText().toString() : AppConfig.phoneNumber;
	}

	/**
	 * Asks before registering by this phone's number; view is the button pressed.
	 */
	public void startPhoneRegister(Object view) {
		new AlertDialog.Builder(this).setMessage(R.string.register_phone_confirm)
				.setPositiveButton(R.string.register_ok, new ConfirmDialogClickListener(this, view))
				.setNegativeButton(R.string.register_cancel, new EmptyDialogClickListener(this)).show();
	}

	/**
	 * Asks for the phone's number.
	 */
	public void doPhoneRegister(Object view) {
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		EditText number = addEdit(box, R.string.register_phone_hint, InputType.TYPE_CLASS_PHONE);
		addButton(box, R.string.register_ok, new PhoneInputClickListener(this, number));
		addButton(box, R.string.register_hotline, new CallHotlineClickListener2(this));
		phoneDialog = new AlertDialog.Builder(this).setTitle(R.string.register_phone).setView(box).show();
	}

	/**
	 * Keeps AppConfig.phoneNumber for the next start, whose login sends it.
	 */
	public void applyPhoneNumber() {
		rmsAdapter.put("PHONE_NUMBER", AppConfig.phoneNumber);
		rmsAdapter.close();
	}

	/**
	 * Binds AppConfig.phoneNumber to this user: 2948 with bind type 1, as the start binds the
	 * SIM's number.
	 */
	public void sendPhoneNumber() {
		phoneDialog.dismiss();
		DataRequest request = new DataRequest(2948);
		request.writeByte(1);
		request.writeString(AppConfig.phoneNumber);
		send(new NetRequest(request, screenId));
	}

	// Back closes the screen; on the only screen left it asks whether to leave the app.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && AppConfig.screenStack.size() <= 1) {
			showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			return new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.exit_message)
					.setPositiveButton(R.string.quit, new ExitDialogClickListener(this))
					.setNegativeButton(R.string.cancel, null).create();
		}
		return super.onCreateDialog(id);
	}
}

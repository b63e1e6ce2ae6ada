/*
 * Handles login with a phone number and an SMS code. The get-code button starts VerifyCodeTask
 * only while canResend is true. The login button sends signInPhone, signInDynamicCode and
 * signInType "dynamicCode" to PhoneLoginTask. The activity registers itself as the TimerHandler
 * callback, so timer messages reach onTimerMessage. That method lets the button request a code
 * again once the countdown ends. Fields left package-private are open to the other classes of this
 * package.
 */
package net.teldemex.tg.function.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.RegisterActivity;
import net.teldemex.tg.telbind.TimerCallback;
import net.teldemex.tg.telbind.TimerHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Login by phone and SMS code (VerifyCodeTask, PhoneLoginTask, QuickLoginTask); a new phone gets
 * an account.
 */
public class QuickPhoneLoginActivity extends Activity implements TimerCallback {

	View loadingView;
	Button loginButton;
	boolean codeSent;
	/**
	 * Starts true so the first tap requests a code. Inside this class it is set back to true only
	 * when the countdown ends.
	 */
	boolean canResend = true;
	TimerHandler timerHandler = new TimerHandler();
	AlertDialog errorDialog;
	private ProgressDialog loadingDialog;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button getCodeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_login);
		phoneEdit = (EditText) findViewById(R.id.phone);
		codeEdit = (EditText) findViewById(R.id.code);
		loadingView = findViewById(R.id.progress);
		loginButton = (Button) findViewById(R.id.login_button);
		getCodeButton = (Button) findViewById(R.id.get_code);
		// The only button is OK with a null listener, so tapping it just closes the dialog.
		errorDialog = new AlertDialog.Builder(this).setPositiveButton(android.R.string.ok, null).create();
		loadingDialog = new ProgressDialog(this);
		// Must run before any countdown starts, or timer messages have no callback to reach.
		timerHandler.setCallback(this);

		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canResend) {
					// This activity is passed twice, as the context and as the timer callback.
					new VerifyCodeTask(QuickPhoneLoginActivity.this, QuickPhoneLoginActivity.this).execute(RegisterActivity.form("phone", phoneEdit));
				}
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				loginButton.setEnabled(false);
				List<NameValuePair> pairs = RegisterActivity.form("signInPhone", phoneEdit, "signInDynamicCode", codeEdit);
				// Added after form so the server can tell this code login apart from other sign-in
				// types.
				pairs.add(new BasicNameValuePair("signInType", "dynamicCode"));
				new PhoneLoginTask(QuickPhoneLoginActivity.this).execute(pairs);
			}
		});
	}

	void showLoading(String message) {
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	void dismissLoading() {
		loadingDialog.dismiss();
	}

	/** Another code may be asked for once the button's 60 second count is over. */
	@Override
	public void onTimerMessage(int msgWhat) {
		// countDown updates the get-code button, and it returns true when resending should be
		// allowed again.
		if (timerHandler.countDown(msgWhat, getCodeButton)) {
			canResend = true;
		}
	}
}

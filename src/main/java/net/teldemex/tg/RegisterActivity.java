/*
 * Collects the account's email, password, phone and SMS code, and hands them to background tasks
 * that talk to the server. The get-code button starts a PhoneVerifyTask only while canResend is
 * true. The register button shows progress, disables itself and submits the whole form through
 * RegisterSubmitTask. A TimerHandler, wired back to this activity in onCreate, reports each tick
 * to onTimerMessage; once its count ends, canResend opens the get-code button again.
 */
package net.teldemex.tg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.telbind.TimerCallback;
import net.teldemex.tg.telbind.TimerHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registration with a phone and its SMS code (PhoneVerifyTask, then RegisterSubmitTask), followed
 * by the login of the new account.
 */
public class RegisterActivity extends Activity implements TimerCallback {

	EditText emailEdit;
	EditText passwordEdit;
	View progressBar;
	Button registerButton;
	boolean codeSent;
	/**
	 * Starts true so the first tap on the get-code button sends a code; onTimerMessage sets it
	 * back to true when the countdown ends.
	 */
	boolean canResend = true;
	TimerHandler handler = new TimerHandler();
	AlertDialog errorDialog;
	private ProgressDialog progressDialog;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button getCodeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		emailEdit = (EditText) findViewById(R.id.email);
		passwordEdit = (EditText) findViewById(R.id.password);
		phoneEdit = (EditText) findViewById(R.id.phone);
		codeEdit = (EditText) findViewById(R.id.code);
		progressBar = findViewById(R.id.progress);
		registerButton = (Button) findViewById(R.id.register_button);
		getCodeButton = (Button) findViewById(R.id.get_code);
		errorDialog = new AlertDialog.Builder(this).setPositiveButton(android.R.string.ok, null).create();
		progressDialog = new ProgressDialog(this);
		// Without this callback, timer ticks never reach onTimerMessage, so canResend would not
		// return to true.
		handler.setCallback(this);

		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canResend) {
					new PhoneVerifyTask(RegisterActivity.this, RegisterActivity.this).execute(new List[] { form("phone", phoneEdit) });
				}
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				// Disabling the button keeps a second tap from starting another RegisterSubmitTask
				// while one is running.
				registerButton.setEnabled(false);
				// The email field fills both username and email, so the account's username is its
				// email.
				List<NameValuePair> pairs = form("username", emailEdit, "email", emailEdit, "password", passwordEdit, "phone", phoneEdit, "vcode", codeEdit);
				new RegisterSubmitTask(RegisterActivity.this).execute(new List[] { pairs });
			}
		});
	}

	/** The pairs of parameter names and the text of their fields. */
	public static List<NameValuePair> form(Object... namesAndFields) {
		// Arguments must alternate a String name and an EditText; for example form("phone",
		// phoneEdit) gives one pair, phone set to the field's text. An odd count fails at
		// namesAndFields[i + 1], and a wrong type fails the cast.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < namesAndFields.length; i += 2) {
			pairs.add(new BasicNameValuePair((String) namesAndFields[i], ((EditText) namesAndFields[i + 1]).getText().toString()));
		}
		return pairs;
	}

	void showProgress(String message) {
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	void dismissProgress() {
		progressDialog.dismiss();
	}

	/** Another code may be asked for once the button's 60 second count is over. */
	@Override
	public void onTimerMessage(int msgWhat) {
		if (handler.countDown(msgWhat, getCodeButton)) {
			canResend = true;
		}
	}
}

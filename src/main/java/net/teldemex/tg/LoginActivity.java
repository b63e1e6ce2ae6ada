/*
 * Three login paths each start a background task. The form sends the username and password to
 * LoginTask. QQ and WeChat first authorize through ShareSDK, then send the openid, token and
 * nickname to LoginSubmitTask or WechatLoginTask. loginHelper keeps the authorized platform for a
 * later logout. loginReceiver, registered in onCreate and unregistered in onDestroy, closes the
 * screen with RESULT_OK when another screen broadcasts a finished login.
 */
package net.teldemex.tg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gou00.www.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.account.EmailRegisterActivity;
import net.teldemex.tg.function.account.QuickPhoneLoginActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Login by account and password (LoginTask), or through QQ (LoginSubmitTask) or WeChat
 * (WechatLoginTask); each ends in LoginUserInfoTask, which closes the screen with RESULT_OK. A login
 * in the screens it opens (ACTION_LOGIN_OK) closes it the same way.
 */
public class LoginActivity extends Activity {

	/** A hint shown above the form. */
	public static final String EXTRA_HELP_MESSAGE_TEXT = "net.teldemex.tg.intent.extra.HELP_MESSAGE_TEXT";

	/** The platform of the last QQ or WeChat login; logging out signs it out too. */
	public static LoginHelper loginHelper;

	/**
	 * The spinner and button of the form login. A click shows the spinner and disables the button.
	 */
	View progressBar;
	Button loginButton;
	/**
	 * Shown while a QQ or WeChat login is sent on to the shop.
	 */
	ProgressDialog progressDialog;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The starting intent is returned as the result data, so the caller gets back the
			// extras it sent.
			LoginActivity.this.setResult(RESULT_OK, getIntent());
			finish();
		}
	};

	/** Signs a platform's user out of it. */
	public static class LoginHelper {
		private final Platform platform;

		LoginHelper(Platform platform) {
			this.platform = platform;
		}

		/**
		 * removeAccount(true) drops the platform's stored authorization. Clearing the static field
		 * means a later logout no longer finds this platform.
		 */
		public void logout(Context context) {
			platform.removeAccount(true);
			loginHelper = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);
		progressBar = findViewById(R.id.progress);
		loginButton = (Button) findViewById(R.id.login_button);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.login_in_progress));
		TextView help = (TextView) findViewById(R.id.help_message);
		help.setText(getIntent().getStringExtra(EXTRA_HELP_MESSAGE_TEXT));
		// The hint shows only when the extra gave non-empty text. A missing extra leaves the text
		// empty and the view gone.
		help.setVisibility(help.getText().length() > 0 ? View.VISIBLE : View.GONE);

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled so a second tap cannot start another LoginTask while the
				// first runs.
				progressBar.setVisibility(View.VISIBLE);
				loginButton.setEnabled(false);
				// The fields are read here on the UI thread and passed to the task as plain
				// strings.
				new LoginTask(LoginActivity.this).execute(new String[] { usernameEdit.getText().toString(), passwordEdit.getText().toString() });
			}
		});
		findViewById(R.id.qq_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn("QQ");
			}
		});
		findViewById(R.id.wechat_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn("Wechat");
			}
		});
		open(R.id.register, RegisterActivity.class);
		open(R.id.email_register, EmailRegisterActivity.class);
		open(R.id.quick_login, QuickPhoneLoginActivity.class);
		// Registered for the whole life of the screen, so a login finished in the register or
		// phone screens it opens also closes this one.
		registerReceiver(loginReceiver, new IntentFilter("net.teldemex.tg.action.ACTION_LOGIN_OK"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	private void open(int viewId, final Class<?> screen) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, screen));
			}
		});
	}

	/** Lets the platform sign its user in, then logs in to the shop with that user. */
	private void signIn(final String platformName) {
		// ShareSDK looks the platform up by name, and "QQ" and "Wechat" are the only names passed
		// here.
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform platform, int action, HashMap<String, Object> result) {
				// The callback may arrive off the UI thread, so the dialog and the task start are
				// moved onto it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Kept before the shop login so that a later logout can sign out of this
						// platform.
						loginHelper = new LoginHelper(platform);
						List<NameValuePair> pairs = new ArrayList<NameValuePair>();
						pairs.add(new BasicNameValuePair("openid", platform.getDb().getUserId()));
						pairs.add(new BasicNameValuePair("access_token", platform.getDb().getToken()));
						pairs.add(new BasicNameValuePair("nickname", platform.getDb().getUserName()));
						progressDialog.show();
						// Any name other than QQ goes to the WeChat task.
						if (platformName.equals("QQ")) {
							new LoginSubmitTask(LoginActivity.this).execute(new List[] { pairs });
						} else {
							new WechatLoginTask(LoginActivity.this).execute(pairs);
						}
					}
				});
			}

			@Override
			public void onError(Platform platform, int action, Throwable error) {
				ToastUtil.show(LoginActivity.this, getString(R.string.login_platform_failed));
			}

			@Override
			public void onCancel(Platform platform, int action) {
				ToastUtil.show(LoginActivity.this, getString(R.string.login_platform_cancelled));
			}
		});
		// Starts the platform's own sign-in. One of the three callbacks above reports how it
		// ended.
		platform.authorize();
	}
}

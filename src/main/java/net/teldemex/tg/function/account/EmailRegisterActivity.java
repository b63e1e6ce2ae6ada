/*
 * Starts registration by email with the typed email and password, showing the spinner and
 * disabling the button until the work ends. The fields are package-private so PostLoginTask can
 * hide the spinner and re-enable the button.
 */
package net.teldemex.tg.function.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gou00.www.R;

/**
 * Registration by email (EmailRegisterTask), then the login of the new account (EmailLoginTask,
 * PostLoginTask).
 */
public class EmailRegisterActivity extends Activity {

	EditText emailField;
	EditText passwordField;
	View loadingView;
	Button registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_register);
		emailField = (EditText) findViewById(R.id.email);
		passwordField = (EditText) findViewById(R.id.password);
		loadingView = findViewById(R.id.progress);
		registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				// Disabled so a second tap cannot start a second registration while one is
				// running.
				registerButton.setEnabled(false);
				String email = emailField.getText().toString();
				// The email is passed twice, followed by two empty strings.
				new EmailRegisterTask(EmailRegisterActivity.this).execute(email, passwordField.getText().toString(), email, "", "");
			}
		});
	}
}

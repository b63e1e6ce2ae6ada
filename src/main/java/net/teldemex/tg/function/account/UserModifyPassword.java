/*
 * Sets up the screen for changing the signed-in user's password. It holds the three password
 * fields, a progress dialog that already has its "modifying" message, and an error dialog with
 * only an OK button. The submit button is handed to PasswordModifyClickListener, which reads these
 * package-private fields.
 */
package net.teldemex.tg.function.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import cn.gou00.www.R;

/**
 * Changes the password of the signed-in user: PasswordModifyClickListener checks the form, then
 * UserModifyPasswordTask sends it.
 */
public class UserModifyPassword extends Activity {

	EditText currentPasswordField;
	EditText newPasswordField;
	EditText confirmPasswordField;
	ProgressDialog progressDialog;
	AlertDialog errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		currentPasswordField = (EditText) findViewById(R.id.current_password);
		newPasswordField = (EditText) findViewById(R.id.new_password);
		confirmPasswordField = (EditText) findViewById(R.id.confirm_password);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.user_password_modifying));
		errorDialog = new AlertDialog.Builder(this).setPositiveButton(android.R.string.ok, null).create();
		// The listener gets the activity itself, so it reads the current field values at click
		// time.
		findViewById(R.id.submit).setOnClickListener(new PasswordModifyClickListener(this));
	}
}

/*
 * Each tap opens the password change screen from the account screen. It uses plain startActivity,
 * so no result comes back.
 */
package net.teldemex.tg;

import android.content.Intent;
import android.view.View;

import net.teldemex.tg.function.account.UserModifyPassword;

/**
 * Opens the password change.
 */
class ModifyPasswordClickListener implements View.OnClickListener {
	final MyAccountActivity activity;

	ModifyPasswordClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserModifyPassword.class));
	}
}

package net.teldemex.tg;

import android.content.Intent;
import android.view.View;

import net.teldemex.tg.function.account.QuickPhoneLoginActivity;

/**
 * Binds another phone: the phone and SMS code sign-in, which gives the signed-in user a phone
 * that no account has.
 */
class ModifyPhoneClickListener implements View.OnClickListener {
	final MyAccountActivity activity;

	ModifyPhoneClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opened for a result with request code 0, which reaches the account screen's
		// onActivityResult.
		activity.startActivityForResult(new Intent(activity, QuickPhoneLoginActivity.class), 0);
	}
}

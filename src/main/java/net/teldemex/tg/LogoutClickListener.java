/*
 * Each tap starts a new LogoutTask, and the account screen is handed over as both of the task's
 * arguments.
 */
package net.teldemex.tg;

import android.view.View;

/**
 * Logs the user out (LogoutTask).
 */
class LogoutClickListener implements View.OnClickListener {
	final MyAccountActivity activity;

	LogoutClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new LogoutTask(activity, activity).execute(new Void[0]);
	}
}

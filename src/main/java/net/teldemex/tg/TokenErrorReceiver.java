package net.teldemex.tg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ServiceHolder;

/**
 * The server rejected the token (ACTION_TOKEN_ERROR): the session is gone, so the user centre
 * forgets the user and shows the visitor's view.
 */
class TokenErrorReceiver extends BroadcastReceiver {
	final MyActivity activity;

	TokenErrorReceiver(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The stored account is cleared before syncCollection runs at the end.
		ApiClient.from(activity).clearUser();
		ServiceHolder.clear();
		// The static helper may not be set; only an existing one is logged out.
		if (LoginActivity.loginHelper != null) {
			LoginActivity.loginHelper.logout(activity);
		}
		activity.syncCollection();
	}
}

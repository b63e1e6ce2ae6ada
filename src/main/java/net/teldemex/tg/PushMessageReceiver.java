package net.teldemex.tg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * The push service's custom message tells of a new deal: the deal list hears it as
 * ACTION_PUSH_NEW_DEAL (DealPushReceiver).
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the push service's custom message starts the broadcast; every other action
		// delivered here is ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			context.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL"));
		}
	}
}

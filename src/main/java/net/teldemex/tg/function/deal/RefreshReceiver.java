/*
 * On any broadcast it is registered for, resets the WeekRecommendActivity's load state and then
 * calls loadData(false) to load its sections again.
 */
package net.teldemex.tg.function.deal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver
{

	final WeekRecommendActivity activity;

	RefreshReceiver(WeekRecommendActivity weekrecommendactivity)
	{
		super();
		this.activity = weekrecommendactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.resetLoadState();
		activity.loadData(false);
	}
}

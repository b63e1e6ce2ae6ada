package net.teldemex.tg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the collected flag of a loaded deal in step with collection changes broadcast from
 * elsewhere. Only the first deal with a matching id is updated; an unknown id, or no page loaded,
 * changes nothing.
 */
class DealCollectionReceiver extends BroadcastReceiver {
	final DealActivity activity;

	DealCollectionReceiver(DealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isCollected = intent.getBooleanExtra("net.teldemex.tg.intent.extra.EXTRA_COLLECTION_CHANGED", false);
		String productId = intent.getStringExtra("net.teldemex.tg.intent.extra.DEALID");
		if (activity.dealPage == null) {
			return;
		}

		for (int index = 0; index < activity.dealPage.items.size(); ++index) {
			if (activity.dealPage.items.get(index).id.equals(productId)) {
				activity.dealPage.items.get(index).favorite = isCollected;
				break;
			}
		}
	}
}

/*
 * On a new-deal push broadcast, switches the deal list to the "recent" sort, sets the toolbar sort
 * button's label to match and reloads the list; any other action is ignored.
 */
package net.teldemex.tg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import cn.gou00.www.R;

class DealPushReceiver extends BroadcastReceiver {
	final DealActivity activity;

	DealPushReceiver(DealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!action.equals("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL")) {
			return;
		}
		activity.sort = "recent";
		Button sortButton = (Button) activity.findViewById(R.id.toolbar_bt_sort);
		sortButton.setText("最新");
		activity.refresh();
	}
}

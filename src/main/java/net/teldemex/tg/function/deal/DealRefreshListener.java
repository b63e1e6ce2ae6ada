/*
 * Reloads the current deal when the user pulls the scroll view down, calling loadDeal with the
 * activity's dealId and the force-refresh flag set.
 */
package net.teldemex.tg.function.deal;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DealRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final DealDetailActivity activity;
	
	DealRefreshListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadDeal(activity.dealId, true);
	}

}

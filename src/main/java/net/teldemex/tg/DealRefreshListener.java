/*
 * A pull on the deal grid loads the next page, then turns pulling off so the gesture cannot fire
 * again until something enables it.
 */
package net.teldemex.tg;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DealRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final DealActivity activity;

	DealRefreshListener(DealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.loadMore();
		this.activity.pullRefreshGrid.setPullToRefreshEnabled(false);
	}

}

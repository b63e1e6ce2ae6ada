/*
 * Holds the favourites activity and, on each pull of its list, calls loadPage with true and null,
 * leaving the reload to that activity.
 */
package net.teldemex.tg.collection;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull reloads the favourites from their first page.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CollectionListActivity activity;

    RefreshListener(CollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadPage(true, null);
    }
}

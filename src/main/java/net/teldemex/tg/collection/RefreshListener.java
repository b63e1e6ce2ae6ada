package net.teldemex.tg.collection;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull reloads the favourites from their first page.
 */
class RefreshListener implements com.handmark.pulltorefresh.library.e<ListView> {
    final CollectionListActivity activity;

    RefreshListener(CollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        activity.loadPage(true, null);
    }
}

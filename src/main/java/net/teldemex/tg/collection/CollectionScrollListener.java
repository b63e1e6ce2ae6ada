/*
 * Asks the activity for the next page when the last row becomes visible, as long as the list holds
 * no more rows than the reported total.
 */
package net.teldemex.tg.collection;

import android.widget.AbsListView;

/**
 * CollectionList的滚动listener，若滚动到了底部的话，就加载下一页
 */
class CollectionScrollListener implements AbsListView.OnScrollListener {

    final CollectionListActivity activity;

    CollectionScrollListener(CollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView lv, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.collection == null || activity.collection.total == 0) {
            return;
        }
        if (totalItemCount <= activity.collection.total) {
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            // For example, first 15 and visible 6 give last 21; with 21 rows the difference is 0,
            // so a load is requested. Repeated calls are dropped by canLoad.
            if ((totalItemCount - lastVisibleItem) == 0) {
                activity.loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView lv, int scrollState) {
    }
}

/*
 * Calls OrderListFragment.loadNextPage when the list is scrolled to its last row while it shows
 * fewer rows than the server's order total. Nothing happens before a page is loaded or when the
 * total is 0.
 */
package net.teldemex.tg.function.order;

import android.widget.AbsListView;

class OrderListScrollListener implements AbsListView.OnScrollListener {
    final OrderListFragment owner;

    OrderListScrollListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (owner.orderPage == null || owner.orderPage.total == 0) {
            return;
        }
        // With 20 rows of a total of 45 and rows 12 to 19 visible, 20 - (12 + 8) = 0, so the next
        // page is requested.
        if (totalItemCount < owner.orderPage.total) {
            // Scrolled to the last item
            if (totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
                owner.loadNextPage();
            } else {
                return;
            }

        }
    }
}

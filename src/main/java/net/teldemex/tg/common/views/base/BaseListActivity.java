/*
 * Shows a pull-to-refresh list that loads one page at a time and leaves the loading to subclasses.
 * A pull calls refresh, which calls resetData and then loadData. Scrolling calls onLoadMore unless
 * a refresh is running. The refreshing flag is set by loadPage and cleared by finishLoading, which
 * subclasses call when a load ends. pullListView must be set through setPullListView before this
 * onCreate reaches the listener setup.
 */
package net.teldemex.tg.common.views.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import net.teldemex.tg.BaseActivity;

import org.apache.http.NameValuePair;

/**
 * A screen with a pull-to-refresh list loaded a page at a time: a pull refreshes, the end of the
 * list asks for more.
 */
public abstract class BaseListActivity extends BaseActivity {

	protected PullToRefreshListView pullListView;
	/**
	 * Set by loadPage(true, ...) and cleared by finishLoading. While it is true, scroll events do
	 * not ask for more items.
	 */
	public boolean refreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws a NullPointerException here if setPullListView has not been called before this
		// point.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
		pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Keeps a refresh from overlapping a load-more triggered by the scroll events that
				// a new list sends.
				if (!refreshing) {
					onLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public void setPullListView(View view) {
		// The cast fails unless the view is a PullToRefreshListView.
		pullListView = (PullToRefreshListView) view;
	}

	public void bindAdapter(ListAdapter adapter) {
		pullListView.setAdapter(adapter);
	}

	/** Loads with the params; a first load or a refresh replaces the list. */
	public void loadPage(boolean refresh, List<NameValuePair> params) {
		// A call with refresh false leaves the flag false, so onLoadMore can still fire while that
		// page is loading.
		refreshing = refresh;
		loadData(params);
	}

	public void refresh() {
		// The old data is cleared first, then loadData receives null params.
		resetData();
		loadPage(true, null);
	}

	public void finishLoading() {
		refreshing = false;
		// Also hides the pull header's spinner, which stays visible after a pull until this is
		// called.
		pullListView.onRefreshComplete();
	}

	protected abstract void loadData(List<NameValuePair> params);

	protected abstract void onLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount);

	protected abstract void resetData();
}

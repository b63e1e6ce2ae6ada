/*
 * Base activity for screens built around a pull-to-refresh grid, with shared loading, empty and
 * no-network views. onCreate sends the pull gesture to refreshData, scroll events to onListScroll,
 * and taps on the error view to a new load, and every one of these paths ends in updateList.
 * updateList either hands the work to the subclass's loadData or, when offline, swaps in the error
 * view and ends the refresh at once. Subclasses supply the grid through setPullListView and the
 * adapter through setAdapter. They must call finishRefresh when a load completes, which hides the
 * loading view and re-enables pulling.
 */
package net.teldemex.tg.common.views;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.gou00.www.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.common.convert.ToastUtil;

import org.apache.http.NameValuePair;

public abstract class BaseGridviewAty extends BaseActivity {
	Handler handler = new Handler();
	
	protected PullToRefreshGridView pullListView;

	protected BaseAdapter adapter;
	
	LinearLayout dataLoadView;
	
	private LinearLayout emptyView;
	private LinearLayout errorView;
	
	/**
	 * When false, the next updateList skips loadData. finishRefresh sets it back to true, so a
	 * call to disableAutoLoad lasts only until the current refresh ends.
	 */
	private boolean autoLoad = true;
	
	/**
	 * Holds the refresh argument of the last online updateList and is cleared by finishRefresh.
	 */
	public boolean refreshing = false;
	
	
	/* 下拉刷新数据*/
	protected void refreshData() {
		updateList(true, null);
	}
	
	@Override
	protected void handleKeyCode(int key) {
		switch(key) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}
	}
	
	protected abstract void onListScroll(int currentFirstVisibleItem, int currentVisibleItemCount, int totalItemCount);

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		this.pullListView.setAdapter(this.adapter);
	}

	protected abstract void loadData(List<NameValuePair> params);

	public void updateList(boolean refresh, List<NameValuePair> params) {
		if (ToastUtil.isNetworkAvailable(this)) {
			this.errorView.setVisibility(View.GONE);
			this.pullListView.setEmptyView(this.emptyView);
			if(this.autoLoad){
				this.refreshing = refresh;
				loadData(params);
			}
		} else {
			// Offline, the error view replaces the empty view and the refresh ends right away,
			// because loadData is never called.
			this.pullListView.setEmptyView(this.errorView);
			onNoNetwork();
			adapter.notifyDataSetChanged();
			finishRefresh();
		}
	}
	
	public void disableAutoLoad(){
		this.autoLoad = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// pullListView must already be assigned through setPullListView by this point, since it is
		// used right after super.onCreate.
		this.pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				BaseGridviewAty.this.refreshData();
			}
		});
		
		this.pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		this.dataLoadView = (LinearLayout) findViewById(R.id.data_load);
		this.dataLoadView.setVisibility(View.VISIBLE);
		this.emptyView = ((LinearLayout)findViewById(R.id.empty));
		this.emptyView.setVisibility(View.VISIBLE);
		this.errorView = ((LinearLayout)findViewById(R.id.empty_error));
		this.errorView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dataLoadView.setVisibility(View.VISIBLE);
				// Posting delays the reload until the click callback has returned. The loading
				// view shown above stays visible until finishRefresh hides it.
				handler.post(new Runnable() {
					public void run() {
						updateList(true, null);
					}
				});
			}
		});
		this.pullListView.setEmptyView(this.emptyView);
	}

	protected abstract void onNoNetwork();

	public void finishRefresh() {
		this.pullListView.onRefreshComplete();
		this.refreshing = false;
		this.autoLoad = true;
		this.dataLoadView.setVisibility(View.GONE);
		this.pullListView.setPullToRefreshEnabled(true);
		this.pullListView.invalidate();
		onDataRefreshed();
		//强制刷新
		this.adapter.notifyDataSetChanged();
	}

	protected void onDataRefreshed() {
	}

	public void setPullListView(View view) {
		this.pullListView = ((PullToRefreshGridView)view);
	}
}

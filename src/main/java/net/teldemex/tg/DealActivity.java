/*
 * Pages through deals by sending load's request, built from the current sort, category and area
 * filters, to DealListTask. refresh asks for page 1 and loadMore asks for the page after
 * dealPage's pageNow, and isRefresh records which of the two started the load. hideLoading ends
 * the pull and empties the grid when no page has arrived. The filter dialogs and the city
 * broadcast each change a filter and then call refresh. The three receivers are registered in
 * onCreate and unregistered in onDestroy, and that pairing must stay.
 */
package net.teldemex.tg;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import cn.gou00.www.R;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.deal.DealAdapter;
import net.teldemex.tg.service.model.SortOption;
import net.teldemex.tg.service.model.Category3;
import net.teldemex.tg.service.model.CollectionData;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.Region;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The deals of the chosen city a page at a time, by sort, category (extra EXTRA_CATEGORY, or
 * chosen) and area; a pull loads the next page. A new-deal push sorts by the newest, a
 * favourite changed elsewhere is marked on the loaded deal, and another city (tg_cityswich_ok)
 * reloads the list for the whole of that city.
 */
public class DealActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The last page stored, with the pageNow and pageAll that loadMore compares. While it is null,
	 * loadMore falls back to refresh and hideLoading clears the grid.
	 */
	CollectionData dealPage;
	DealAdapter dealAdapter;
	/**
	 * True when the current load is page 1 from refresh, and false when loadMore asked for a
	 * following page.
	 */
	boolean isRefresh;
	PullToRefreshGridView pullRefreshGrid;
	/**
	 * Filters sent with each load. A null filter is left out of the request.
	 */
	String sort;
	Category3 category;
	String area;
	private DealPushReceiver pushReceiver;
	private DealCollectionReceiver collectionReceiver;
	/**
	 * A city change clears the area filter and resets its button, then reloads from page 1 with
	 * the sort and category kept.
	 */
	private BroadcastReceiver cityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			area = null;
			((Button) findViewById(R.id.toolbar_bt_area)).setText("全城");
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.deal_list);
		// Without the extra, the screen keeps a main title with no back button. With it, the
		// screen is titled by that category and filtered by it from the first load.
		category = (Category3) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY");
		if (category == null) {
			setMainTitle(R.string.deal_list);
		} else {
			setTitleText(category.name);
			((Button) findViewById(R.id.toolbar_bt_category)).setText(category.name);
		}
		dealAdapter = new DealAdapter(this, new ArrayList<Product>());
		pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.deal_list);
		pullRefreshGrid.setAdapter(dealAdapter);
		pullRefreshGrid.setEmptyView(findViewById(R.id.empty));
		pullRefreshGrid.setOnRefreshListener(new DealRefreshListener(this));
		pullRefreshGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ToastUtil.openDeal(DealActivity.this, dealAdapter.getItemAt(position), dealAdapter.getItemAt(position).id);
			}
		});
		// The three toolbar buttons share onClick, which tells them apart by view id.
		for (int id : new int[] { R.id.toolbar_bt_category, R.id.toolbar_bt_area, R.id.toolbar_bt_sort }) {
			findViewById(id).setOnClickListener(this);
		}
		pushReceiver = new DealPushReceiver(this);
		registerReceiver(pushReceiver, new IntentFilter("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL"));
		collectionReceiver = new DealCollectionReceiver(this);
		registerReceiver(collectionReceiver, new IntentFilter("net.teldemex.tg.action.ACTION_CHANGE_COLLECTION"));
		registerReceiver(cityReceiver, new IntentFilter("tg_cityswich_ok"));
		// Loads the first page with no sort or area, and with the category extra if there is one.
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(pushReceiver);
		unregisterReceiver(collectionReceiver);
		unregisterReceiver(cityReceiver);
		super.onDestroy();
	}

	/** The first page again, in place of the deals shown. */
	public void refresh() {
		isRefresh = true;
		load(1);
	}

	/** The page after the last one loaded, added to the deals shown. */
	public void loadMore() {
		// Example: pageNow 2 of pageAll 5 loads page 3, while 5 of 5 shows the toast and loads
		// nothing.
		if (dealPage == null) {
			refresh();
		} else if (dealPage.pageNow < dealPage.pageAll) {
			isRefresh = false;
			load(dealPage.pageNow + 1);
		} else {
			ToastUtil.showToast(this, R.string.no_more_deals, Toast.LENGTH_SHORT);
			// hideLoading is posted rather than called, so it runs after the current call returns
			// and the pull can finish before onRefreshComplete.
			pullRefreshGrid.post(new Runnable() {
				@Override
				public void run() {
					hideLoading();
				}
			});
		}
	}

	private void load(int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The page is always sent and the other filters only when they are set. Example: page 2
		// with only a sort chosen sends page and sort.
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		if (sort != null) {
			params.add(new BasicNameValuePair("sort", sort));
		}
		if (category != null) {
			params.add(new BasicNameValuePair("category", category.id));
		}
		if (area != null) {
			params.add(new BasicNameValuePair("area", area));
		}
		new DealListTask(this, this).execute(new List[] { params });
	}

	/** The load is over: the pull ends and can start again; no page shows no deals. */
	@Override
	public void hideLoading() {
		super.hideLoading();
		pullRefreshGrid.onRefreshComplete();
		pullRefreshGrid.setPullToRefreshEnabled(true);
		// With no page at all, the grid is emptied so that the empty view shows.
		if (dealPage == null) {
			dealAdapter.setItems(new ArrayList<Product>());
			dealAdapter.notifyDataSetChanged();
		}
	}

	/** The filters, from the application's lists. */
	@Override
	public void onClick(View v) {
		TeldeMexApplication app = (TeldeMexApplication) getApplication();
		final Button button = (Button) v;
		// Each dialog opens only when the application's has check, given this activity, is true.
		// Otherwise the click does nothing.
		if (v.getId() == R.id.toolbar_bt_sort && app.hasSortOptions(this)) {
			final List<SortOption> options = app.getSortOptions();
			String[] names = new String[options.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = options.get(i).name;
			}
			// which indexes the same list the names were taken from, so a tapped row maps straight
			// to its option.
			choose(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The key is what the request sends, and the title is what the button shows.
					sort = options.get(which).key;
					button.setText(options.get(which).title);
					refresh();
				}
			});
		} else if (v.getId() == R.id.toolbar_bt_category && app.hasCategories(this)) {
			final List<Category3> categories = app.getCategories();
			String[] names = new String[categories.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = categories.get(i).name;
			}
			choose(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					category = categories.get(which);
					button.setText(category.name);
					refresh();
				}
			});
		} else if (v.getId() == R.id.toolbar_bt_area && app.hasAreas(this)) {
			final List<Region> regions = app.getAreas().regions;
			String[] names = new String[regions.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = regions.get(i).name;
			}
			choose(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					area = regions.get(which).id;
					button.setText(regions.get(which).name);
					refresh();
				}
			});
		}
	}

	/**
	 * A plain list dialog. Tapping a row dismisses it and passes that row's index to the listener.
	 */
	private void choose(String[] names, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setItems(names, listener).show();
	}
}

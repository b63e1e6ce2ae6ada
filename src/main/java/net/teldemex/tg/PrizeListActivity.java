/*
 * Loads voucher pages through PrizeListTask, starting with page 1 in onCreate and passing this
 * activity for both task arguments. isRefresh is true for the first load and false for each page
 * the scroll listener requests. The listener asks for the next page when the last row is visible,
 * no load is running and prizePage reports more pages. The loading flag set by showLoading and
 * hideLoading gates these requests.
 */
package net.teldemex.tg;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.Voucher;
import net.teldemex.tg.service.model.VoucherPage;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The user's prize vouchers, a page at a time: the next page loads when the list is scrolled to
 * its end. Its button opens the lottery.
 */
public class PrizeListActivity extends Activity {

	VoucherPage prizePage;
	/**
	 * Starts true for the first page and is set false before each following page.
	 */
	boolean isRefresh = true;
	PrizeAdapter adapter;
	View emptyView;
	private View loadingView;
	/**
	 * Set by showLoading and cleared by hideLoading. It keeps repeated onScroll calls at the
	 * list's end from requesting the same page again.
	 */
	private boolean loading;

	/** The voucher rows: number, validity and state. */
	class PrizeAdapter extends BaseAdapter {
		/**
		 * An empty page until setData replaces it whole.
		 */
		private VoucherPage page = new VoucherPage();

		void setData(VoucherPage page) {
			this.page = page;
		}

		@Override
		public int getCount() {
			return page.items.size();
		}

		@Override
		public Object getItem(int position) {
			return page.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are reused. Only a missing row is inflated, and each call overwrites its texts.
			if (view == null) {
				view = LayoutInflater.from(PrizeListActivity.this).inflate(R.layout.prize_item, parent, false);
			}
			Voucher voucher = page.items.get(position);
			((TextView) view.findViewById(R.id.number)).setText(getString(R.string.prize_number, voucher.number));
			((TextView) view.findViewById(R.id.period)).setText(getString(R.string.prize_period, voucher.beginTime, voucher.overTime, voucher.flag));
			return view;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_list);
		emptyView = findViewById(R.id.empty);
		findViewById(R.id.lottery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.openLottery(PrizeListActivity.this);
			}
		});
		loadingView = findViewById(R.id.loading);
		adapter = new PrizeAdapter();
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Example: first 10, visible 5 and total 15 reach the end, and with currentPage 1
				// of pageCount 3, page 2 loads. The total > 0 check keeps an empty list from
				// triggering a load.
				if (total > 0 && first + visible >= total && !loading && prizePage != null && prizePage.currentPage < prizePage.pageCount) {
					isRefresh = false;
					load(prizePage.currentPage + 1);
				}
			}
		});
		load(1);
	}

	private void load(int page) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("page", String.valueOf(page)));
		new PrizeListTask(this, this).execute(new List[] { pairs });
	}

	void showLoading() {
		loading = true;
		loadingView.setVisibility(View.VISIBLE);
	}

	void hideLoading() {
		loading = false;
		loadingView.setVisibility(View.GONE);
	}
}

/*
 * Shows the user's orders a page at a time. onCreateView builds the list and asks for page 1.
 * OrderListLoader fetches each page using a "page" parameter, and OrderListScrollListener calls
 * loadNextPage for the page after orderPage.pageIndex. A tapped row is looked up by its position
 * in orderPage.items, so those items and the adapter's rows have to stay in the same order. The
 * fields are package-private, so the loader and the listener, which are built with this fragment,
 * can reach the page state.
 */
package net.teldemex.tg.function.order;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.OrderPage;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The order-list page: OrderListLoader loads the user's orders a page at a time,
 * OrderListScrollListener asks for the next page at the end of the list. An unpaid order's row
 * opens its payment, a paid one's its refund.
 */
public class OrderListFragment extends Fragment {

	View emptyView;
	OrderPage orderPage;
	/**
	 * Starts true for the first load; loadNextPage sets it to false before it asks for a later
	 * page.
	 */
	boolean refreshing = true;
	OrderAdapter orderAdapter;
	private View progressView;

	/** The order rows: number, state and amount. */
	class OrderAdapter extends ArrayAdapter<String> {
		OrderAdapter() {
			super(getActivity(), android.R.layout.simple_list_item_1);
		}

		/**
		 * Clears the rows and refills them from page.items in order, so row n always shows
		 * page.items.get(n), which the row click depends on.
		 */
		void setItems(OrderPage page) {
			clear();
			for (Order order : page.items) {
				add(getString(R.string.my_order, order.orderId, order.status, order.totalPrice));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = inflater.inflate(R.layout.order_list_page, container, false);
		emptyView = page.findViewById(R.id.empty);
		progressView = page.findViewById(R.id.loading);
		ListView list = (ListView) page.findViewById(R.id.list);
		orderAdapter = new OrderAdapter();
		list.setAdapter(orderAdapter);
		list.setOnScrollListener(new OrderListScrollListener(this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position indexes orderPage.items directly, matching the rows that
				// setItems built.
				Order order = orderPage.items.get(position);
				// An order whose pay field is "1" opens the refund screen, which gets only the
				// order id; any other value opens payment, which gets the whole Order.
				if ("1".equals(order.pay)) {
					startActivity(new Intent(getActivity(), RefundOrderActivity.class).putExtra("net.teldemex.tg.intent.extra.ORDER", order.orderId));
				} else {
					startActivity(new Intent(getActivity(), ConfirmPayOrderAty.class).putExtra("net.teldemex.tg.intent.extra.ORDER", order));
				}
			}
		});
		load(1);
		return page;
	}

	/**
	 * Pages are numbered from 1; with page 2 loaded, pageIndex + 1 asks for page 3.
	 */
	void loadNextPage() {
		refreshing = false;
		load(orderPage.pageIndex + 1);
	}

	private void load(int page) {
		// The progress view stays visible until hideProgress is called.
		progressView.setVisibility(View.VISIBLE);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("page", String.valueOf(page)));
		new OrderListLoader(this).execute(pairs);
	}

	void hideProgress() {
		progressView.setVisibility(View.GONE);
	}
}

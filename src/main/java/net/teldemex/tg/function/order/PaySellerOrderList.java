/*
 * Lists the user's pay-bill orders. onCreate sets up the list and starts one background request
 * with type "paybill". onPostExecute appends each returned order to orders and its text to the
 * adapter in the same loop, so a tapped position picks the matching Order to hand to
 * PaySellerOrderInfo.
 */
package net.teldemex.tg.function.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.parser.OrderListResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The user's pay-bill orders at sellers; a tap opens the order on PaySellerOrderInfo.
 */
public class PaySellerOrderList extends Activity {

	/**
	 * Runs parallel to the adapter's rows: index n here is the order shown in row n.
	 */
	private final ArrayList<Order> orders = new ArrayList<Order>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_yungou);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list);
		// The empty view shows until rows arrive and stays if the answer has no orders.
		list.setEmptyView(findViewById(R.id.empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(PaySellerOrderList.this, PaySellerOrderInfo.class).putExtra("net.teldemex.tg.intent.extra.ORDER", orders.get(position)));
			}
		});
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("type", "paybill"));
		new AsyncTask<Void, Void, OrderListResponse>() {
			@Override
			protected OrderListResponse doInBackground(Void... params) {
				return ApiClient.getInstance(PaySellerOrderList.this).fetchOrderList(pairs);
			}

			@Override
			protected void onPostExecute(OrderListResponse response) {
				// Any status other than "ok" shows the message for its error code and adds no
				// rows.
				if (!response.status.equals("ok")) {
					ToastUtil.showToast(PaySellerOrderList.this, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
					return;
				}
				// Rows are only appended, never cleared; the request runs once for each onCreate.
				for (Order order : response.orderPage.items) {
					orders.add(order);
					adapter.add(getString(R.string.paybill_order, order.orderId, order.totalPrice));
				}
			}
		}.execute();
	}
}

/*
 * Shows a seller and lets the user pay it a bill. onCreate takes the seller from the intent,
 * fetches its full details by id in the background, fills the views and stores the result in info.
 * The submit button sends the seller id and the typed amount to create a pay-bill order, then
 * opens ConfirmPayOrderAty with that order and info. info is set only by a successful detail load,
 * so until then the seller extra carries null.
 */
package net.teldemex.tg.function.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.function.order.ConfirmPayOrderAty;
import net.teldemex.tg.service.model.SellerInfo;
import net.teldemex.tg.service.parser.OrderDetailResponse;
import net.teldemex.tg.service.parser.SellerDetailParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A seller (extra EXTRA_SELLER): its name, address, phone, hours and deals, from the server. A
 * seller that takes pay-bills gets an amount to pay: the order is made and paid on ConfirmPayOrderAty.
 */
public class SellerDetailActivity extends Activity {

	/**
	 * Set only after an "ok" answer that includes a seller; it is the seller handed on to
	 * ConfirmPayOrderAty with the bill.
	 */
	SellerInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_detail);
		final SellerInfo seller = (SellerInfo) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER");
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Only the id of the passed seller is used; every field shown on screen comes from the
		// server's answer.
		pairs.add(new BasicNameValuePair("id", seller.id));
		new AsyncTask<Void, Void, SellerDetailParser>() {
			@Override
			protected SellerDetailParser doInBackground(Void... params) {
				return ApiClient.getInstance(SellerDetailActivity.this).fetchSellerInfo(pairs);
			}

			@Override
			protected void onPostExecute(SellerDetailParser response) {
				// Both checks must pass: an "ok" status that has no seller is shown as an error,
				// the same as any other failure.
				if (response.status.equals("ok") && response.seller != null) {
					info = response.seller;
					((TextView) findViewById(R.id.name)).setText(info.sellerName);
					((TextView) findViewById(R.id.address)).setText(info.sellerAddress);
					((TextView) findViewById(R.id.phone)).setText(info.sellerPhone);
					((TextView) findViewById(R.id.trade_time)).setText(info.tradeTime);
					((TextView) findViewById(R.id.products)).setText(getString(R.string.seller_products, info.products.size()));
					// The pay-bill section shows only when isPaybill equals Integer 1;
					// Integer.valueOf(1).equals(null) is false, so a missing flag hides it.
					findViewById(R.id.pay_bill).setVisibility(Integer.valueOf(1).equals(info.isPaybill) ? View.VISIBLE : View.GONE);
				} else {
					ToastUtil.showToast(SellerDetailActivity.this, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
				}
			}
		}.execute();
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The seller id comes from the intent's seller, not from info, so the bill request
				// does not wait for the detail load.
				final List<NameValuePair> bill = new ArrayList<NameValuePair>();
				bill.add(new BasicNameValuePair("seller", seller.id));
				// The amount is sent trimmed but otherwise as typed; the server's answer decides
				// whether it is accepted, and a rejection shows as a toast.
				bill.add(new BasicNameValuePair("money", ((EditText) findViewById(R.id.money)).getText().toString().trim()));
				new AsyncTask<Void, Void, OrderDetailResponse>() {
					@Override
					protected OrderDetailResponse doInBackground(Void... params) {
						return ApiClient.getInstance(SellerDetailActivity.this).createPaybill(bill);
					}

					@Override
					protected void onPostExecute(OrderDetailResponse response) {
						// Payment opens only for an "ok" answer that includes an orderDetail.
						if (response.status.equals("ok") && response.orderDetail != null) {
							startActivity(new Intent(SellerDetailActivity.this, ConfirmPayOrderAty.class)
									.putExtra("net.teldemex.tg.intent.extra.ORDER", response.orderDetail)
									.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", info));
						} else {
							ToastUtil.showToast(SellerDetailActivity.this, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
						}
					}
				}.execute();
			}
		});
	}
}

/*
 * Shows one seller payment order passed in the launching intent: onCreate reads the Order, wires
 * the views, shows a loading message and starts SellerOrderInfoTask with the order id.
 * bindOrderData fills the views from the order's fields, so it needs initViews to have run and
 * order to be set. Tapping the branch block opens SellerDetailActivity for the order's seller, and
 * the call button dials the seller's phone, offering a choice when it holds several numbers.
 */
package net.teldemex.tg.function.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.seller.SellerDetailActivity;
import net.teldemex.tg.service.model.Order;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaySellerOrderInfo extends BaseActivity {
	
	TextView priceView;
	TextView branchNameView;
	TextView branchAddressView;
	TextView orderIdView;
	TextView orderTimeView;
	TextView countView;
	TextView attrsView;

	/**
	 * Kept for the anonymous listeners, where this would refer to the listener rather than the
	 * activity.
	 */
	Context context = this;
	
	
	Order order;
	
	private void initViews() {
		priceView = (TextView) this.findViewById(R.id.price);
		branchNameView = (TextView) this.findViewById(R.id.branch_name);
		branchAddressView = (TextView) this.findViewById(R.id.branch_address);
		countView = (TextView) this.findViewById(R.id.count);
		attrsView = (TextView) this.findViewById(R.id.attrs);
		orderIdView = (TextView) this.findViewById(R.id.orderid);
		orderTimeView = (TextView) this.findViewById(R.id.ordertime);
		this.findViewById(R.id.branch_info).setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SellerDetailActivity.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", order.seller);
				startActivity(intent);
			}
		});
		this.findViewById(R.id.branch_call_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// several comma-separated numbers: let the user pick one
				if (order.seller.sellerPhone != null && order.seller.sellerPhone.split(",").length > 1) {
					// Each dialog item is one piece of the split, e.g. "111,222" lists two
					// entries, and PhoneDialListener receives the index of the tapped one.
					AlertDialog callDlg = new AlertDialog.Builder(context).setItems(order.seller.sellerPhone.split(","), new PhoneDialListener(PaySellerOrderInfo.this)).create();
					callDlg.show();
				} else {
					// Reached when the phone holds no comma; ACTION_DIAL only opens the dialer
					// with the number filled in rather than placing the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+order.seller.sellerPhone));
			        startActivity(intent);
				}
			}
		});
	}
	
	final void bindOrderData() {		
		// Attribute strings are shown on one line, separated by single spaces.
		attrsView.setText(TextUtils.join(" ", order.attrs));
		priceView.setText("￥"+ToastUtil.formatPrice("" + order.totalPrice));
		branchNameView.setText(order.seller.sellerName);
		branchAddressView.setText(order.seller.sellerAddress);
		countView.setText("￥"+ToastUtil.formatPrice("" + order.totalPrice));
		orderIdView.setText(order.orderId);
		// buyTime holds seconds as a decimal string and is scaled to milliseconds before
		// formatting, e.g. "60" becomes 60000; a non-numeric value makes parseLong throw
		// NumberFormatException.
		orderTimeView.setText(ToastUtil.formatDate(Long.parseLong(order.buyTime)*1000));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.pay_bill_order_info);
		super.setDetailTitle(R.string.orders_detail_title);
		
		// Read first because the request below and both click listeners dereference order.
		order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		
		initViews();
		showLoading("正在获取订单信息,请稍后...");
		
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("order", order.orderId));
		param.add(new BasicNameValuePair("rps-filter", "p-c-img"));
		new SellerOrderInfoTask(this).execute(param);
		
	}
}

package net.teldemex.tg.function.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.seller.SellerDetailActivity;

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

	Context context = this;
	
	
	net.teldemex.tg.service.model.Order order;
	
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
				if (order.seller.phone != null && order.seller.phone.split(",").length > 1) {
					AlertDialog callDlg = new AlertDialog.Builder(context).setItems(order.seller.phone.split(","), new PhoneDialListener(PaySellerOrderInfo.this)).create();
					callDlg.show();
				} else {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+order.seller.phone));
			        startActivity(intent);
				}
			}
		});
	}
	
	final void bindOrderData() {		
		attrsView.setText(order.attrs);
		priceView.setText("￥"+ToastUtil.formatPrice("" + order.price));
		branchNameView.setText(order.seller.name);
		branchAddressView.setText(order.seller.address);
		countView.setText("￥"+ToastUtil.formatPrice("" + order.price));
		orderIdView.setText(order.id);
		orderTimeView.setText(ToastUtil.formatDate(Long.parseLong(order.createTime)*1000));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.pay_bill_order_info);
		super.setDetailTitle(R.string.orders_detail_title);
		
		order = (net.teldemex.tg.service.model.Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		
		initViews();
		showLoading("正在获取订单信息,请稍后...");
		
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("order", order.id));
		param.add(new BasicNameValuePair("rps-filter", "p-c-img"));
		new SellerOrderInfoTask(this).execute(param);
		
	}
}

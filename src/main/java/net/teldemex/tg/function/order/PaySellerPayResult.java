/*
 * Shows the outcome screen after paying a seller: it reads the Order and SellerInfo from the
 * intent, fills in the success text, seller name, order id and paid amount, then starts
 * PayResultPollTask with the order id under a loading message. The same setup step also broadcasts
 * ACTION_DEAL_SUCC. The view-order button opens PaySellerOrderList and the back button finishes
 * this screen.
 */
package net.teldemex.tg.function.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.SellerInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaySellerPayResult extends BaseActivity {
	TextView resultView;
	TextView orderTitleView;
	TextView orderIdView;
	TextView nameView;
	Order order;
	SellerInfo sellerInfo;
	
	Button viewOrderButton;
	
	Button backButton;
	
	Context context = this;
	
	TextView yungouLabelView;
	TextView yungouNumberView;
	
	int count = 0;
	private void initViews() {
		resultView = (TextView) this.findViewById(R.id.result);
		// The success text is set here unconditionally, before the poll below has reported
		// anything.
		resultView.setText("支付成功");
		
		orderTitleView = (TextView) this.findViewById(R.id.order_title);//商家名称
		orderTitleView.setText(sellerInfo.sellerName);
		
		orderIdView = (TextView) this.findViewById(R.id.order_id);//订单号
		orderIdView.setText(order.orderId);
		
		nameView = (TextView) this.findViewById(R.id.name);//商家名称
		nameView.setText("商家名称:");
		
		this.findViewById(R.id.yungou_container).setVisibility(View.VISIBLE);//订单金额
		
		yungouLabelView = (TextView) this.findViewById(R.id.yungou_lable);
		yungouLabelView.setText("买单金额:");
		
		yungouNumberView = (TextView) this.findViewById(R.id.yungou_number);//订单金额
		// The amount is prefixed with the yuan sign, and its formatting is left to
		// ToastUtil.formatPrice.
		yungouNumberView.setText("￥"+ToastUtil.formatPrice(order.totalPrice));
		
		viewOrderButton = (Button) this.findViewById(R.id.btn);
		viewOrderButton.setText("查看订单");
		viewOrderButton.setOnClickListener(new View.OnClickListener() {//订单详情按钮
			
			@Override
			public void onClick(View v) {
				// Opens the order list with no extras, so it is not tied to this order.
				Intent intent = new Intent(context,PaySellerOrderList.class);
				startActivity(intent);
			}
		});
		
		backButton = (Button) this.findViewById(R.id.btn_back_to_deal);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		showLoading("正在检测支付结果，请稍后");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("order", order.orderId));
		new PayResultPollTask(this).execute(param);
		
		// Sent every time initViews runs, in the same call that starts the poll, not from the
		// poll's result.
		Intent intent = new Intent();
		intent.setAction("net.teldemex.tg.action.ACTION_DEAL_SUCC");
		sendBroadcast(intent);
	}
	
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.pay_result_activity);
		super.setPageTitle(R.string.pay_result_title);
		
		order = (Order) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.ORDER");
		/**添加额外参数sellerinfo***/
		sellerInfo = (SellerInfo) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER");
		// Runs only after both extras are read, since it dereferences sellerInfo and order
		// immediately; a missing extra fails here with a NullPointerException.
		initViews();
	}
}

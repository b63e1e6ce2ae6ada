package net.teldemex.tg.function.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.function.account.RechargeResultActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Pays a recharge order (extra ORDER) the way an order is paid: LoadRechargeOrderTask loads the
 * payment methods, RechargeDispatchTask puts the chosen one on the recharge order.
 */
public class ConfirmRechargeOrderActivity extends ConfirmPayOrderAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate so it replaces the pay title set there.
		setTitleText(R.string.confirm_recharge_title);
	}

	@Override
	void load() {
		// Runs from super.onCreate, before the recharge title is set.
		new LoadRechargeOrderTask(this).execute();
	}

	/** LoadRechargeOrderTask only shows the methods: the recharge's order and content come with them. */
	@Override
	void showItems() {
		// The order is bound before the methods, and the content is made visible only once both
		// are in place.
		bindOrder();
		super.showItems();
		contentView.setVisibility(View.VISIBLE);
	}

	@Override
	void submit() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("order", order.orderId));
		pairs.add(new BasicNameValuePair("paytype", payType));
		new RechargeDispatchTask(this).execute(pairs);
	}

	@Override
	void onPaySuccess() {
		// No EXTRA_SELLER: a paid recharge always goes to RechargeResultActivity.
		startActivity(new Intent(this, RechargeResultActivity.class).putExtra("net.teldemex.tg.intent.extra.ORDER", order));
		finish();
	}
}

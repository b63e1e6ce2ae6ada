package net.teldemex.tg.function.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.PayResultActivity;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.PaymentItemView;
import net.teldemex.tg.common.views.PaymentSelectListener;
import net.teldemex.tg.service.model.Category;
import net.teldemex.tg.service.model.CategoryPage;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.SellerInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Pays an unpaid order (extra ORDER; EXTRA_SELLER for a seller's pay-bill): LoadPayOrderTask loads
 * the payment methods, the chosen one or the balance is put on the order (PayPageDispatchTask), and
 * its channel is started.
 */
public class ConfirmPayOrderAty extends BaseActivity implements PaymentSelectListener {

	/**
	 * The last method chosen in onPaymentSelected; it is sent as "paytype" by submit().
	 */
	Context context = this;
	Order order;
	SellerInfo seller;
	CategoryPage data;
	String selfItem;
	View contentView;
	Button submitButton;
	String payType;
	/**
	 * Shown beside a Yeepay choice until another card type is set.
	 */
	String cardType = "mobile_debit";
	IWXAPI wxApi;
	/** The answer of the Alipay (message 0) and LianLian (message 1) payments. */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the channel's answer. Any answer not judged paid shows "cancelled", and
			// the screen stays open on the unpaid order.
			if (ToastUtil.isPaidAnswer(msg.obj)) {
				onPaySuccess();
			} else {
				ToastUtil.showToast(ConfirmPayOrderAty.this, R.string.pay_cancelled, Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.confirm_pay_order);
		setTitleText(R.string.confirm_pay_title);
		// EXTRA_SELLER is null when opened from the order list and set for a seller's pay-bill.
		// onPaySuccess picks the result screen by it.
		order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		seller = (SellerInfo) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER");
		contentView = findViewById(R.id.content);
		submitButton = (Button) findViewById(R.id.submit);
		wxApi = WXAPIFactory.createWXAPI(this, null);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress is shown here rather than in submit(), so the recharge override of
				// submit() shows it too.
				showProgress(getString(R.string.pay_submitting));
				submit();
			}
		});
		// Called last, so submitButton and contentView exist when the task answers.
		// ConfirmRechargeOrderActivity overrides it.
		load();
	}

	void load() {
		new LoadPayOrderTask(this).execute();
	}

	/** Puts the chosen payment method on the order; PayPageDispatchTask then starts its channel. */
	void submit() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("order", order.orderId));
		pairs.add(new BasicNameValuePair("paytype", payType));
		new PayPageDispatchTask(this).execute(pairs);
	}

	void bindOrder() {
		((TextView) findViewById(R.id.order_id)).setText(order.orderId);
		((TextView) findViewById(R.id.order_price)).setText("￥" + ToastUtil.formatPrice(order.totalPrice));
		ToastUtil.offerBalance(this, selfItem, this, submitButton);
	}

	void showItems() {
		ViewGroup container = (ViewGroup) findViewById(R.id.payment_container);
		// Cleared first, so a second call does not add a second PaymentItemView.
		container.removeAllViews();
		container.addView(new PaymentItemView(this, data, this));
	}

	@Override
	public void onPaymentSelected(Category category) {
		payType = category.code;
		// Yeepay also needs a card type. The dialog asks for one, while refreshPayType shows the
		// current one at once.
		if ("yeepay".equals(payType)) {
			new AlertDialog.Builder(this).setItems(R.array.card_types, new PayTypeChoiceListener(this)).show();
		}
		refreshPayType();
	}

	/** Shows the chosen payment method, and the card type for Yeepay. */
	void refreshPayType() {
		String text = getString(R.string.pay_with, payType);
		submitButton.setText("yeepay".equals(payType) ? text + " (" + cardType + ")" : text);
	}

	/** A paid pay-bill shows the seller's result, any other order the purchase result. */
	void onPaySuccess() {
		// A null seller picks PayResultActivity. EXTRA_SELLER is passed either way, even when
		// null.
		startActivity(new Intent(this, seller == null ? PayResultActivity.class : PaySellerPayResult.class)
				.putExtra("net.teldemex.tg.intent.extra.ORDER", order).putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller));
		finish();
	}

	/** The web payment pages and the UnionPay plug-in return here; only "success" is paid. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not looked at: the answer is read from data alone.
		if (ToastUtil.isPaid(data)) {
			onPaySuccess();
		} else {
			ToastUtil.showToast(this, R.string.pay_cancelled, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onMessage(int what) {
		// Only message 4 closes this screen; other messages are ignored here.
		if (what == 4) {
			finish();
		}
	}
}

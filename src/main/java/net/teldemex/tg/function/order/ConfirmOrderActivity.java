/*
 * Runs the last step of a single-deal order. It shows the deal, quantity and total, lets the user
 * pick an address and an express option that are each sent to the server, and offers payment
 * methods loaded by LoadOrderTask. The pay button submits the chosen method through
 * PayDispatchTask, first asking for a card type when the method is "yeepay". Payment results come
 * back either through the handler, from the plug-ins, or through onActivityResult, from payment
 * pages. A paid result shows the result screen and closes this one.
 */
package net.teldemex.tg.function.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.PaymentItemView;
import net.teldemex.tg.common.views.PaymentSelectListener;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.Category;
import net.teldemex.tg.service.model.CategoryPage;
import net.teldemex.tg.service.model.ExpressFee;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Product;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Confirms and pays a new single-deal order (extras ORDER, EXTRA_DEAL): the delivery address and
 * express, the payment method (LoadOrderTask) or the balance, and the payment (PayDispatchTask).
 */
public class ConfirmOrderActivity extends BaseActivity implements PaymentSelectListener {

	/**
	 * Kept as a field so the anonymous listeners can reach the activity as a Context.
	 */
	Context context = this;
	Order order;
	Product product;
	CategoryPage categoryPage;
	String selfItem;
	Button submitButton;
	ProgressDialog progressDialog;
	/**
	 * payType decides the dialog and the request; onPaymentSelected sets paymentType to the same
	 * code.
	 */
	String payType;
	String paymentType;
	/**
	 * The card type used until the card-type dialog shown for "yeepay" picks another.
	 */
	String cardType = "mobile_debit";
	/**
	 * Filled from cardType when a payment is submitted.
	 */
	String site;
	String extraAmount = "0";
	String orderInfo;
	Address address;
	TextView addressText;
	ExpressFee express;
	TextView expressText;
	IWXAPI wxApi;
	/** The answer of the Alipay (message 0) and LianLian (message 1) payments. */
	final Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any answer that ToastUtil.isPaidAnswer does not accept counts as cancelled.
			if (ToastUtil.isPaidAnswer(msg.obj)) {
				ToastUtil.showPayResult(ConfirmOrderActivity.this, order, product, 0, null);
				finish();
			} else {
				ToastUtil.showToast(ConfirmOrderActivity.this, R.string.pay_cancelled, Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.confirm_order);
		setTitleText(R.string.confirm_order_title);
		order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		product = (Product) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
		// A single dialog is shared by payment submission and address or express updates.
		progressDialog = new ProgressDialog(this);
		wxApi = WXAPIFactory.createWXAPI(this, null);
		addressText = (TextView) findViewById(R.id.address_text);
		expressText = (TextView) findViewById(R.id.express_text);
		submitButton = (Button) findViewById(R.id.submit);
		findViewById(R.id.order_info).setOnClickListener(new ConfirmOrderClickListener(this));
		findViewById(R.id.address_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.openAddressPage(ConfirmOrderActivity.this, address, 0);
			}
		});
		findViewById(R.id.express_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.openExpressPage(ConfirmOrderActivity.this, order.orderId, express);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any method is chosen payType is null, so the click goes to submitPayment.
				if ("yeepay".equals(payType)) {
					new AlertDialog.Builder(ConfirmOrderActivity.this).setItems(R.array.card_types, new CardTypeDialogListener(ConfirmOrderActivity.this)).show();
				} else {
					submitPayment();
				}
			}
		});
		// LoadOrderTask fills the order data that bindOrder and showItems display.
		new LoadOrderTask(this).execute();
	}

	void bindOrder() {
		// The summary combines the deal name, the quantity and the formatted total.
		orderInfo = getString(R.string.order_info, product.name, order.productNum, ToastUtil.formatPrice(order.totalPrice));
		((TextView) findViewById(R.id.order_info)).setText(orderInfo);
		// ToastUtil.offerBalance receives selfItem and the submit button along with this screen as
		// the selection listener.
		ToastUtil.offerBalance(this, selfItem, this, submitButton);
	}

	void showItems() {
		ViewGroup container = (ViewGroup) findViewById(R.id.payment_container);
		container.removeAllViews();
		container.addView(new PaymentItemView(this, categoryPage, this));
	}

	@Override
	public void onPaymentSelected(Category category) {
		// Both fields take the chosen code, and the button text is updated to match.
		payType = paymentType = category.code;
		refreshSummary();
	}

	/** The amount to pay and the chosen method. */
	void refreshSummary() {
		// The button names the method and the total after a yuan sign.
		submitButton.setText(getString(R.string.pay_with, payType) + " ￥" + ToastUtil.formatPrice(order.totalPrice));
	}

	/** Puts the chosen payment method on the order; PayDispatchTask then starts its channel. */
	void submitPayment() {
		// The card type is copied at submit time, so a type picked in the dialog before this call
		// is included.
		site = cardType;
		progressDialog.setMessage(getString(R.string.pay_submitting));
		progressDialog.show();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("order", order.orderId));
		// With no method chosen, the pair's value is null.
		pairs.add(new BasicNameValuePair("paytype", payType));
		new PayDispatchTask(this).execute(pairs);
	}

	/** A chosen address or express is put on the order; the payment pages and plug-ins also return here. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The checks run in order: a consignee extra first, then an express extra, and only then a
		// payment result checked by ToastUtil.isPaid.
		if (data != null && data.hasExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE")) {
			address = (Address) data.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
			addressText.setText(address.name + " " + address.area + " " + address.address);
			putOnOrder("address", address.id);
		} else if (data != null && data.hasExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS")) {
			express = (ExpressFee) data.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS");
			expressText.setText(express.name);
			// Each new choice is sent to the server at once, so the order on the server follows
			// the screen.
			putOnOrder("express", express.id);
		} else if (ToastUtil.isPaid(data)) {
			ToastUtil.showPayResult(this, order, product, 0, null);
			finish();
		}
	}

	/** Sends the order's address or express to the server (UpdateAddressTask). */
	private void putOnOrder(String name, String value) {
		// The shared progress dialog is shown for the time of the update request.
		progressDialog.show();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("order", order.orderId));
		pairs.add(new BasicNameValuePair(name, value));
		new UpdateAddressTask(this).execute(pairs);
	}

	@Override
	protected void onMessage(int what) {
		// Message 4 from the base activity closes this screen; other messages are ignored.
		if (what == 4) {
			finish();
		}
	}
}

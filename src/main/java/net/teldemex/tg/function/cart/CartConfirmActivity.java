/*
 * Runs the last step of a cart checkout. It lists the cart's items with the options passed for
 * each one and shows the order total. It lets the user pick an address and an express option, and
 * each pick is sent to the server on the order. The payment methods come from the server, and the
 * pay button submits the chosen method. Results from the address and express lists, and from
 * payment pages, come back through onActivityResult. Answers from the payment plug-ins come back
 * through the handler, and a paid answer shows the result and closes the screen.
 */
package net.teldemex.tg.function.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.CartCofirmItemView;
import net.teldemex.tg.common.views.PaymentItemView;
import net.teldemex.tg.common.views.PaymentSelectListener;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.CartGoods;
import net.teldemex.tg.service.model.CartOrderItem;
import net.teldemex.tg.service.model.Category;
import net.teldemex.tg.service.model.CategoryPage;
import net.teldemex.tg.service.model.ExpressFee;
import net.teldemex.tg.service.model.Order;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Confirms and pays the order made from the cart (extras ORDER, EXTRA_DATA, TYPE): the items with
 * their options, the delivery address and express, the payment method (PaymentMethodsTask) and the
 * payment (SubmitPaymentTask).
 */
public class CartConfirmActivity extends BaseActivity implements PaymentSelectListener {

	/**
	 * Kept as a field so the anonymous listeners and the handler can reach the activity as a
	 * Context.
	 */
	Context context = this;
	Order order;
	Cart cart;
	String orderExtra;
	CategoryPage payments;
	Category payment;
	Button payButton;
	TextView noticeText;
	/**
	 * The card type used until the card-type dialog shown for the "yeepay" method picks another.
	 */
	String cardType = "mobile_debit";
	String extraFee = "0";
	Address address;
	TextView addressText;
	ExpressFee express;
	TextView expressText;
	IWXAPI wxApi;
	/** The answer of the Alipay (message 0) and LianLian (message 1) payments. */
	final Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ToastUtil.isPaidAnswer(msg.obj)) {
				showPayResult(context, 0, null);
				finish();
			} else {
				ToastUtil.showToast(context, R.string.pay_cancelled, Toast.LENGTH_SHORT);
			}
		}
	};
	/**
	 * Payment answers that arrive under this name go through the same paid/cancelled check as
	 * Alipay and LianLian.
	 */
	final Handler securePayHandler = alipayHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cart_confirm);
		setTitleText(R.string.confirm_order_title);
		order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		cart = (Cart) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");
		// Maps each cart item's id to the options chosen for it; the loop below looks options up
		// by item.id.
		HashMap<String, ArrayList<CartOrderItem>> attrs = (HashMap<String, ArrayList<CartOrderItem>>) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.TYPE");
		// The summary line holds the number of cart items and the formatted order total, and
		// clicking it opens ConfirmClickListener.
		orderExtra = getString(R.string.cart_order_info, cart.items.size(), ToastUtil.formatPrice(order.totalPrice));
		wxApi = WXAPIFactory.createWXAPI(this, null);
		LinearLayout items = (LinearLayout) findViewById(R.id.cart_deal_container);
		for (CartGoods item : cart.items) {
			items.addView(new CartCofirmItemView(this, item, attrs.get(item.id)));
		}
		TextView info = (TextView) findViewById(R.id.order_info);
		info.setText(orderExtra);
		info.setOnClickListener(new ConfirmClickListener(this));
		noticeText = (TextView) findViewById(R.id.notice);
		addressText = (TextView) findViewById(R.id.address_text);
		expressText = (TextView) findViewById(R.id.express_text);
		findViewById(R.id.address_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current address, null before one is picked; the picked address
				// returns through onActivityResult.
				ToastUtil.openAddressPage(CartConfirmActivity.this, address, 0);
			}
		});
		findViewById(R.id.express_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The express list gets the order id and the current choice; the option picked
				// there returns through onActivityResult.
				ToastUtil.openExpressPage(CartConfirmActivity.this, order.orderId, express);
			}
		});
		payButton = (Button) findViewById(R.id.submit);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "yeepay" method first asks for a card type through CardTypeDialogListener.
				// Every other method, and no method at all, goes straight to submitPayment.
				if (payment != null && "yeepay".equals(payment.code)) {
					new AlertDialog.Builder(context).setItems(R.array.card_types, new CardTypeDialogListener(CartConfirmActivity.this)).show();
				} else {
					submitPayment();
				}
			}
		});
		// Payment methods load once per screen; PaymentMethodsTask fills payments for
		// renderPayments.
		new PaymentMethodsTask(this).execute(new Void[0]);
	}

	void renderPayments() {
		ViewGroup container = (ViewGroup) findViewById(R.id.payment_container);
		container.removeAllViews();
		// The rebuilt PaymentItemView reports the user's choice back through onPaymentSelected.
		container.addView(new PaymentItemView(this, payments, this));
	}

	void selectFirstPayment() {
		// payments.items must not be empty here, or get(0) throws IndexOutOfBoundsException.
		payment = payments.items.get(0);
	}

	@Override
	public void onPaymentSelected(Category category) {
		payment = category;
	}

	/** Puts the chosen payment method, if one is chosen, on the order; SubmitPaymentTask then starts its channel. */
	void submitPayment() {
		showProgress(getString(R.string.pay_submitting));
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("order", order.orderId));
		// Without a chosen method the request carries only the order id.
		if (payment != null) {
			pairs.add(new BasicNameValuePair("paytype", payment.code));
		}
		// The list is wrapped in a one-element array to match the task's varargs parameter.
		new SubmitPaymentTask(this).execute(new List[] { pairs });
	}

	void showPayResult(Context context, int payKind, Object extra) {
		ToastUtil.showPayResult(this, order, null, payKind, extra);
	}

	/** A chosen address or express is put on the order; a web payment page or plug-in that succeeded pays it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The checks run in order: a consignee extra first, then an express extra, and only if
		// neither is present a payment result checked by ToastUtil.isPaid.
		if (data != null && data.hasExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE")) {
			address = (Address) data.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
			addressText.setText(address.name + " " + address.area + " " + address.address);
			// Each new choice is sent to the server at once, so the order on the server follows
			// the screen.
			putOnOrder("address", address.id);
		} else if (data != null && data.hasExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS")) {
			express = (ExpressFee) data.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS");
			expressText.setText(express.name);
			putOnOrder("express", express.id);
		} else if (ToastUtil.isPaid(data)) {
			showPayResult(this, 0, null);
			finish();
		}
	}

	/** Sends the order's address or express to the server (ClearAddressTask). */
	private void putOnOrder(String name, String value) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("order", order.orderId));
		pairs.add(new BasicNameValuePair(name, value));
		// The pairs are again wrapped in a one-element array for the task's varargs.
		new ClearAddressTask(this).execute(new List[] { pairs });
	}
}

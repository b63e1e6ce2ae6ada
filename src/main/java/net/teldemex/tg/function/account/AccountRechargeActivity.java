/*
 * Sends the trimmed amount from the money field as the "money" parameter to createRecharge on a
 * background thread. When the answer has status "ok" and a payment record, it wraps the record's
 * order id and money in an Order. That Order is passed to ConfirmRechargeOrderActivity under the
 * ORDER extra. Any other answer shows the message for its error code as a short toast.
 */
package net.teldemex.tg.function.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.function.order.ConfirmRechargeOrderActivity;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.parser.PaymentRecordParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Top up the balance with an online payment: creates the recharge order for the amount, then pays
 * it on ConfirmRechargeOrderActivity.
 */
public class AccountRechargeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_recharge);
		final EditText moneyEdit = (EditText) findViewById(R.id.money);
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				// The text is trimmed but not otherwise checked here, so an empty or non-numeric
				// amount goes to the server as typed.
				pairs.add(new BasicNameValuePair("money", moneyEdit.getText().toString().trim()));
				new AsyncTask<Void, Void, PaymentRecordParser>() {
					@Override
					protected PaymentRecordParser doInBackground(Void... params) {
						return ApiClient.getInstance(AccountRechargeActivity.this).createRecharge(pairs);
					}

					@Override
					protected void onPostExecute(PaymentRecordParser response) {
						// Both the status and the record are needed, because the Order below is
						// built from the record's fields.
						if (response.status.equals("ok") && response.paymentRecord != null) {
							Order order = new Order();
							order.orderId = response.paymentRecord.orderId;
							// The recharge amount becomes the order's total price, which the
							// confirm screen receives as the sum to pay.
							order.totalPrice = response.paymentRecord.money;
							startActivity(new Intent(AccountRechargeActivity.this, ConfirmRechargeOrderActivity.class)
									.putExtra("net.teldemex.tg.intent.extra.ORDER", order));
						} else {
							ToastUtil.showToast(AccountRechargeActivity.this, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
						}
					}
				}.execute();
			}
		});
	}
}

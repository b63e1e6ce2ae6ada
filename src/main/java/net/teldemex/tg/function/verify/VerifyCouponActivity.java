/*
 * Checks coupon numbers with the server. Each tap of verify sends the trimmed number in a new
 * background request. onPostExecute writes the coupon's number, product name and status into
 * resultText, or clears it and shows a toast with the error. Because every tap starts its own
 * request, the result shown is the last answer to arrive.
 */
package net.teldemex.tg.function.verify;

import android.app.Activity;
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
import net.teldemex.tg.service.model.Ticket;
import net.teldemex.tg.service.parser.TicketDetailParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Checks a coupon number with the server and shows what the coupon is for and whether it is used.
 */
public class VerifyCouponActivity extends Activity {

	private EditText numberEdit;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_coupon);
		numberEdit = (EditText) findViewById(R.id.number);
		resultText = (TextView) findViewById(R.id.result_text);
		findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				// Trimmed so that spaces around the typed number are not sent; an empty field is
				// still sent, as an empty value.
				pairs.add(new BasicNameValuePair("number", numberEdit.getText().toString().trim()));
				new AsyncTask<Void, Void, TicketDetailParser>() {
					@Override
					protected TicketDetailParser doInBackground(Void... params) {
						return ApiClient.getInstance(VerifyCouponActivity.this).fetchCouponInfo(pairs);
					}

					@Override
					protected void onPostExecute(TicketDetailParser response) {
						// Success needs both an "ok" status and a ticket; anything else takes the
						// error branch.
						if (response.status.equals("ok") && response.ticket != null) {
							Ticket ticket = response.ticket;
							// A ticket without a product shows an empty product name instead of
							// failing.
							resultText.setText(getString(R.string.coupon_verified, ticket.number, ticket.product == null ? "" : ticket.product.name, ticket.status));
						} else {
							// Cleared so an earlier coupon's result does not stay on screen next
							// to the new error.
							resultText.setText("");
							ToastUtil.showToast(VerifyCouponActivity.this, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
						}
					}
				}.execute();
			}
		});
	}
}

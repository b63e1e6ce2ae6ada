package net.teldemex.tg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Product;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The purchase result: PayResultPollTask asks for the order (extra ORDER) until it is paid or the
 * retries run out; for a yungou deal (extra EXTRA_DEAL) the yungou number is shown.
 */
public class PayResultActivity extends Activity {

	Product deal;
	Order orderRef;
	/**
	 * Counts the polls of the order; the task stops once they run out.
	 */
	int retryCount;
	/**
	 * Created with the screen, so the polls it runs are on the UI thread.
	 */
	final Handler handler = new Handler();
	TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		statusText = (TextView) findViewById(R.id.status_text);
		orderRef = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		deal = (Product) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
		// Without the extra, deal is an empty Product and never null.
		if (deal == null) {
			deal = new Product();
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The screen must be started with the ORDER extra; its orderId is the only parameter sent.
		pairs.add(new BasicNameValuePair("order", orderRef.orderId));
		new PayResultPollTask(this).execute(pairs);
	}

	void finishLoading() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}
}

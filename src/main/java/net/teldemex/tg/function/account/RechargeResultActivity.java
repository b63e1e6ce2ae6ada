/*
 * Reads the Order from the ORDER extra and sends its id as the "order" parameter to PayResultTask.
 * That task checks whether the recharge is paid. The result views and the loading methods are
 * package-private, so the task can show the outcome and the progress dialog.
 */
package net.teldemex.tg.function.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.service.model.Order;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The result of a recharge (extra ORDER): PayResultTask asks the server whether it is paid.
 */
public class RechargeResultActivity extends Activity {

	View resultLayout;
	TextView resultText;
	ImageView resultIcon;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_result);
		resultLayout = findViewById(R.id.result_layout);
		resultText = (TextView) findViewById(R.id.result_text);
		resultIcon = (ImageView) findViewById(R.id.result_icon);
		loadingDialog = new ProgressDialog(this);
		// Opening this screen without an ORDER extra fails with a NullPointerException on the next
		// line.
		Order order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("order", order.orderId));
		new PayResultTask(this).execute(pairs);
	}

	void showLoading(String message) {
		// The message is set on each call, so one dialog can show different texts.
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	void dismissLoading() {
		loadingDialog.dismiss();
	}
}

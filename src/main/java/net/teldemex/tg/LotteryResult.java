/*
 * Binds the result and loading views, then at once starts LotteryQueryTask with an empty parameter
 * list. This activity is passed to the task for both of its arguments, and the package-visible
 * view fields are the task's way to the screen.
 */
package net.teldemex.tg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The prize lottery: opening the screen asks the server for the user's draw, which
 * LotteryQueryTask shows.
 */
public class LotteryResult extends Activity {

	TextView resultText;
	View resultContainer;
	TextView numberText;
	TextView amountText;
	TextView nameText;
	TextView moneyText;
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_result);
		resultText = (TextView) findViewById(R.id.result_text);
		resultContainer = findViewById(R.id.result_container);
		numberText = (TextView) findViewById(R.id.number_text);
		amountText = (TextView) findViewById(R.id.amount_text);
		nameText = (TextView) findViewById(R.id.name_text);
		moneyText = (TextView) findViewById(R.id.money_text);
		loadingView = findViewById(R.id.loading);
		// Started on each creation, so reopening or recreating the screen asks the server again.
		new LotteryQueryTask(this, this).execute(new ArrayList<NameValuePair>());
	}
}

/*
 * Shows the evaluations of the deal passed in the intent as one text line each. A background
 * AsyncTask fetches them with the deal id, then the results fill an ArrayAdapter on the main
 * thread. A status other than "ok" shows a toast with the error message for the response's code
 * instead.
 */
package net.teldemex.tg.function.evaluation;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.model.Comment;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.parser.CommentListParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The evaluations of a deal (extra EXTRA_DEAL): user, score and words of each.
 */
public class EvaluationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout provides the list and empty views that are looked up below.
		setContentView(R.layout.my_yungou);
		Product deal = (Product) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
		setTitle(deal.name);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list);
		// The empty view stays visible until the first evaluation row is added.
		list.setEmptyView(findViewById(R.id.empty));
		list.setAdapter(adapter);
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", deal.id));
		new AsyncTask<Void, Void, CommentListParser>() {
			@Override
			protected CommentListParser doInBackground(Void... params) {
				// Runs off the main thread; the parser it returns goes to onPostExecute.
				return ApiClient.getInstance(EvaluationActivity.this).fetchEvaluations(pairs);
			}

			@Override
			protected void onPostExecute(CommentListParser response) {
				// Any status other than "ok" stops here, and no rows are added.
				if (!response.status.equals("ok")) {
					ToastUtil.showToast(EvaluationActivity.this, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
					return;
				}
				for (Comment comment : response.commentPage.items) {
					// Each row is formatted by the evaluation string from the user name, score and
					// content.
					adapter.add(getString(R.string.evaluation, comment.userName, comment.score, comment.content));
				}
			}
		}.execute();
	}
}

/*
 * Lists the user's yungou items and shows an item's winner when it is tapped. Both jobs go through
 * request, and the single pair it receives decides the call: "page" fetches the list, "id" fetches
 * that item's winner. onPostExecute tells the two answers apart by their response type. The list
 * fills items and adapter together, so a tapped position indexes the matching ItemDetail.
 */
package net.teldemex.tg.function.yungou;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.model.ItemDetail;
import net.teldemex.tg.service.model.WinnerInfo;
import net.teldemex.tg.service.parser.BaseResponse;
import net.teldemex.tg.service.parser.ItemPageResponse;
import net.teldemex.tg.service.parser.WinnerResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The yungou (one-yuan draw) items the user takes part in; tapping one shows its winner once drawn.
 */
public class MyYungouActivity extends Activity {

	/**
	 * Runs parallel to the adapter's rows: items.get(n) is the item shown in row n.
	 */
	private final ArrayList<ItemDetail> items = new ArrayList<ItemDetail>();
	private ArrayAdapter<String> adapter;
	/**
	 * Holds the most recent winner dialog; each new result replaces the reference.
	 */
	AlertDialog resultDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_yungou);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list);
		list.setEmptyView(findViewById(R.id.empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passing the item's id under the name "id" makes request choose the winner call.
				request(new BasicNameValuePair("id", items.get(position).id));
			}
		});
		// Only page 1 is requested; nothing here asks for later pages.
		request(new BasicNameValuePair("page", "1"));
	}

	/** With an id, asks for that item's winner; otherwise for the page of items. */
	private void request(final NameValuePair pair) {
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The list holds just this one pair, which is sent as the request's only parameter.
		pairs.add(pair);
		new AsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected BaseResponse doInBackground(Void... params) {
				ApiClient client = ApiClient.getInstance(MyYungouActivity.this);
				// Branches on the pair's name: "id" calls fetchYungouResult, and any other name,
				// here "page", calls fetchYungouList.
				return pair.getName().equals("id") ? client.fetchYungouResult(pairs) : client.fetchYungouList(pairs);
			}

			@Override
			protected void onPostExecute(BaseResponse response) {
				// A failure from either call shows the message for its errorCode and changes
				// nothing on screen.
				if (!response.status.equals("ok")) {
					ToastUtil.showToast(MyYungouActivity.this, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
				} else if (response instanceof ItemPageResponse) {
					for (ItemDetail item : ((ItemPageResponse) response).page.items) {
						items.add(item);
						adapter.add(getString(R.string.yungou_item, item.name, item.realSalesNum, item.totalSalesNum));
					}
				} else {
					WinnerInfo winner = ((WinnerResponse) response).winner;
					// isZhongJiage equal to "1" picks yungou_won and any other value picks
					// yungou_winner; both messages are formatted with the winner's number and
					// username.
					resultDialog = new AlertDialog.Builder(MyYungouActivity.this).setTitle(winner.name)
							.setMessage(getString(winner.isZhongJiage.equals("1") ? R.string.yungou_won : R.string.yungou_winner, winner.number, winner.username))
							.setPositiveButton(android.R.string.ok, null).show();
				}
			}
		}.execute();
	}
}

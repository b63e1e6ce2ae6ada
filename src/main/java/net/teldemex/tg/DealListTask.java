/*
 * Loads a page of deals off the main thread and merges it into the activity's deal list.
 * onPreExecute shows the loading indicator, doInBackground fetches through ApiClient, and
 * onPostExecute turns the returned status into an update of dealPage and the adapter, or into a
 * message. A refresh, or an empty current list, replaces dealPage; otherwise the earlier items go
 * before the new page. The result handler hides the indicator at its end on every branch, and a
 * cancel hides it too.
 */
package net.teldemex.tg;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.ProductListParser;

import org.apache.http.NameValuePair;

class DealListTask extends AsyncTask {
	public ProductListParser response;
	final DealActivity activity;
	private Context context;

	public DealListTask(DealActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Only the first parameter list is used; with none, null is passed to the fetch. A fetch
	 * happens only while no page is held, so running this again on the same task returns the
	 * earlier status.
	 */
	protected String loadDeals(List<NameValuePair>... params) {
		List<NameValuePair> paramList = null;
		if (params.length > 0) {
			paramList = params[0];
		}
		if (this.response == null || this.response.productPage == null) {
			synchronized (this) {
				this.response = ApiClient.getInstance(this.context).fetchDeals(paramList);
			}
		}
		return this.response.status;
	}

	protected void handleDealsResult(String status) {
		if (status.equals("ok")) {
			if ((activity.dealPage == null) || (activity.dealPage.items.size() < 1) || (activity.isRefresh))
				activity.dealPage = this.response.productPage;
			else {
				// keep the already loaded deals in front of the new ones
				net.teldemex.tg.service.model.CollectionData page = this.response.productPage;
				page.items.addAll(0, activity.dealPage.items);
				activity.dealPage = page;
			}
			// A merged list that is still empty becomes the no-data status, so it takes that
			// branch below.
			if (activity.dealPage.items.size() < 1) {
				status = "server.nodata";
			}
		}
		// On a refresh, a no-data or network-over result clears dealPage; outside a refresh the
		// loaded list is kept.
		if (status.equals("ok")) {
			activity.dealAdapter.setItems(activity.dealPage.items);
			activity.dealAdapter.notifyDataSetChanged();
		} else if (status.equals("server.nodata")) {
			if (activity.isRefresh)
				activity.dealPage = null;
		} else if (status.equals("server.netover")) {
			if (activity.isRefresh)
				activity.dealPage = null;
			ToastUtil.showResource(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			ToastUtil.showWithDuration(activity,
					errorMessages.getMessage(this.response.errorCode), Toast.LENGTH_SHORT);
		}
		activity.hideLoading();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadDeals((List[]) params);
	}

	@Override
	protected void onCancelled() {
		activity.hideLoading();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleDealsResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}
}

/*
 * Loads a page of prizes in the background and folds it into PrizeListActivity's prizePage. The
 * loading indicator is shown before the request and hidden after the result or a cancel. When a
 * list is already shown and this is not a refresh, the new items are appended and the paging
 * fields are copied from the response; otherwise the response page replaces the held one. An empty
 * result shows the empty view; network-over and other errors show a toast.
 */
package net.teldemex.tg;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.VoucherListParser;

import org.apache.http.NameValuePair;

class PrizeListTask extends AsyncTask {
	private VoucherListParser response;
	final PrizeListActivity activity;
	private Context context;

	public PrizeListTask(PrizeListActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Uses the first parameter list if there is one; with none, null reaches the request.
	 */
	protected String loadPrizes(List<NameValuePair>... params) {
		List<NameValuePair> paramList = null;
		if (params.length > 0)
			paramList = params[0];
		this.response = ApiClient.getInstance(this.context).fetchPrizeList(paramList);
		return this.response.status;
	}

	protected void showResult(String status) {
		if (status.equals("ok")) {
			// append the next page unless the list is being reloaded
			if ((activity.prizePage != null) && (activity.prizePage.items.size() >= 1)
					&& (!activity.isRefresh)) {
				activity.prizePage.pageSize = this.response.voucherPage.pageSize;
				activity.prizePage.currentPage = this.response.voucherPage.currentPage;
				activity.prizePage.nextPage = this.response.voucherPage.nextPage;
				activity.prizePage.pageCount = this.response.voucherPage.pageCount;
				activity.prizePage.total = this.response.voucherPage.total;
				activity.prizePage.items.addAll(this.response.voucherPage.items);
			} else {
				activity.prizePage = null;
				activity.prizePage = this.response.voucherPage;
			}
			// Example: a refresh whose response holds zero items leaves prizePage empty, so status
			// becomes no-data; since isRefresh is set, prizePage is then cleared and the empty
			// view shown.
			if (activity.prizePage.items.size() < 1)
				status = "server.nodata";
		}
		if (status.equals("ok")) {
			activity.adapter.setData(activity.prizePage);
			activity.adapter.notifyDataSetChanged();
		} else if (status.equals("server.nodata")) {
			if (activity.isRefresh)
				activity.prizePage = null;
			activity.emptyView.setVisibility(View.VISIBLE);
		} else if (status.equals("server.netover")) {
			ToastUtil.showResource(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			ToastUtil.showWithDuration(this.context,
					errorMessages.getMessage(this.response.errorCode), Toast.LENGTH_SHORT);
		}
		activity.hideLoading();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadPrizes((List[]) params);
	}

	@Override
	protected void onCancelled() {
		activity.hideLoading();
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}
}

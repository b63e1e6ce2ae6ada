/*
 * Fetches the payment methods for the pay-order screen's existing order and fills the screen with
 * them. The background step sends only the order id and returns the response status. On an empty
 * status with a page present, the main-thread step stores the page in activity.data, splits off
 * the "self" entry and binds the order. It then lists the methods or disables submit, and reveals
 * the content view. Otherwise it toasts the mapped error code.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.model.Category;
import net.teldemex.tg.service.parser.CategoryListParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoadPayOrderTask extends AsyncTask<Void, Void, String> {
	private CategoryListParser response;
	final ConfirmPayOrderAty activity;
	LoadPayOrderTask(ConfirmPayOrderAty activity){
		this.activity = activity;		
	}
	 protected String fetchPayOrder(Void ... parameters) {
	
		
		List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("listall", "7"));
		pairs.add(new BasicNameValuePair("order", activity.order.orderId));
		response=ApiClient.getInstance(activity.context).fetchPaymentMethods(pairs);
		return response.status;
	}

	protected void handlePayOrder(String error) {
		if(error.equals("")&& response.categoryPage!= null){
			activity.data = response.categoryPage;
			int index = activity.data.items.indexOf(new Category("self"));
			// Unlike the confirm-order loader, selfItem is reset to null when no "self" entry is
			// present, so tips from an earlier load are not carried over.
			activity.selfItem = index == -1 ? null : activity.data.items.get(index).tips;
			  activity.data.items.remove(new Category("self"));
		        activity.bindOrder();
		        if(activity.data.items.size()> 0){
		        	activity.showItems();
		        }else{
		        	activity.submitButton.setEnabled(false);
		        }
		        // The content view becomes visible only after a successful load.
		        activity.contentView.setVisibility(View.VISIBLE);
		 }else{
			 ErrorMessages messages = new ErrorMessages();
			 ToastUtil.show(activity.context,messages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			 activity.dismissProgress();
		 }
		activity.dismissProgress();
		 
	}

	@Override
	protected String doInBackground(Void ... parameters) {
		return fetchPayOrder(parameters);
	}
	@Override
	protected void onPostExecute(String error) {
		handlePayOrder(error);
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress("正在获取订单信息,请稍后...");
	}

}

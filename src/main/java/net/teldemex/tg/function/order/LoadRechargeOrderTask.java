/*
 * Loads the payment methods for a recharge order and shows them. It sends the order id with a
 * different listall value than the purchase loaders. On success it stores the page in
 * activity.data, and unlike those loaders it keeps every entry, with no "self" entry split off.
 * When the list is empty the tips view is shown instead of the items, and failures toast the
 * mapped error code.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.CategoryListParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoadRechargeOrderTask extends AsyncTask<Void,Void,String> {
	private CategoryListParser response;
	final ConfirmRechargeOrderActivity activity;
	LoadRechargeOrderTask(ConfirmRechargeOrderActivity activity){
		this.activity = activity;
	}
	 protected String fetchRechargeOrder(Void ... parameters) {
		
		List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("listall", "4"));
		pairs.add(new BasicNameValuePair("order", activity.order.orderId));
		response=ApiClient.getInstance(activity.context).fetchPaymentMethods(pairs);
		return response.status;
	}

	protected void handleRechargeOrder(String error) {
		if(error.equals("")&& response.categoryPage!= null){
			activity.data = response.categoryPage;
					
			if(activity.data.items.size()> 0){
				activity.showItems();
		        }else{
		        	activity.findViewById(R.id.tips).setVisibility(View.VISIBLE);
		        }
		 }else{
			 ErrorMessages messages = new ErrorMessages();
			 ToastUtil.show(activity.context,messages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		 }
		// The progress shown in onPreExecute is dismissed on both the success and the failure
		// path.
		activity.dismissProgress();
	}

	@Override
	protected  String doInBackground(Void ... parameters) {

		return fetchRechargeOrder(parameters);
	}
	@Override
	protected void onPostExecute(String error) {
		handleRechargeOrder(error);
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress("正在获取订单信息");
	}

}

/*
 * Saves a recharge order's payment settings through updateRechargeOrder. Only for the
 * "alipaymobile" payType does it go on to RechargePayTask, with the order id and a "linker" value
 * of "raw". Any other payType, or a failed update with its mapped error toast, ends the flow here
 * and dismisses the progress.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.EmptyParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class RechargeDispatchTask extends AsyncTask<List<NameValuePair>,Void,String> {
	private EmptyParser response;
	final ConfirmRechargeOrderActivity activity;
	RechargeDispatchTask(ConfirmRechargeOrderActivity activity){
		this.activity = activity;
	}
	 protected String fetchRechargeData(List<NameValuePair>... parameters) {
		// Only the first pair list is used; with none, updateRechargeOrder receives null.
		List<NameValuePair> list = parameters.length> 0 ? parameters[0] : null;
		response=ApiClient.getInstance(activity.context).updateRechargeOrder(list);
		return response.status;
	}

	protected void  handleRechargeData(String error) {
		if(error.equals("")){
			if(activity.payType != null && "alipaymobile".equals(activity.payType)){
				List<NameValuePair> pairs=new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("order", activity.order.orderId));
				pairs.add(new BasicNameValuePair("linker", "raw"));	
				// On this branch the progress stays up; RechargePayTask dismisses it after it
				// handles the form response.
				new RechargePayTask(activity).execute(pairs); 
			 }else{
				activity.dismissProgress();
			 }
		 }else{
			 ErrorMessages messages = new ErrorMessages();
			 ToastUtil.show(activity.context,messages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			 activity.dismissProgress();

		 }
	}

	@Override
	protected  String doInBackground(List<NameValuePair>... parameters) {

		return fetchRechargeData(parameters);
	}
	@Override
	protected void onPostExecute(String error) {
		handleRechargeData(error);
	}
}

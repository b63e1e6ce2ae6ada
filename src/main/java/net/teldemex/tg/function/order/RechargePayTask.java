/*
 * Posts the recharge form and, for an "alipaymobile" payType, starts AlipayRechargeThread to pay
 * with the returned link text. The response field is package-visible because that thread reads
 * response.linkerText from this task. doInBackground sets that field before onPostExecute starts
 * the thread.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.WechatPayResponse;

import org.apache.http.NameValuePair;

class RechargePayTask extends AsyncTask<List<NameValuePair>,Void,String> {
	WechatPayResponse response;
	
	final ConfirmRechargeOrderActivity activity;
	RechargePayTask(ConfirmRechargeOrderActivity activity){
		this.activity = activity;
		
	}
	 protected String fetchRechargePay(List<NameValuePair>... parameters) {
		List<NameValuePair> list = parameters.length> 0 ? parameters[0] : null;
		response=ApiClient.getInstance(activity.context).postRechargeForm(list);
		return response.status;
	}

	protected void  handleRechargePay(String error) {
		
		
		if(error.equals("")){
			// Any other payType ends here without starting a payment, and only the progress is
			// dismissed.
			if("alipaymobile".equals(activity.payType)){
				 new AlipayRechargeThread(this).start();
			 }
		 }else{
			 ErrorMessages messages = new ErrorMessages();
			 ToastUtil.show(activity.context,messages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		 }
		// Dismissal comes right after the thread starts, not after the payment result arrives.
		activity.dismissProgress();
	}

	@Override
	protected  String doInBackground(List<NameValuePair>... parameters) {

		return fetchRechargePay(parameters);
	}
	@Override
	protected void onPostExecute(String error) {
		handleRechargePay(error);
	}
}

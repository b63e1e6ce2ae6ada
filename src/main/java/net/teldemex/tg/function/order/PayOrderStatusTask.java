/*
 * Pays a pay-order from the account balance. On success it lowers the cached balance, saves it and
 * calls onPaySuccess. Success needs an empty status and an inner status of TRADE_FINISHED or
 * WAIT_SELLER_SEND_GOODS; anything else toasts the mapped error code. PayPageDispatchTask starts
 * this task for a "self" or empty payType.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.math.BigDecimal;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.StatusResponse;

 class PayOrderStatusTask extends AsyncTask<Void, Void, String> {
	private StatusResponse response;
	
	final ConfirmPayOrderAty activity;
	PayOrderStatusTask(ConfirmPayOrderAty activity){
		this.activity = activity;
	}
	 protected String fetchStatus(Void ... parameters) {
		response=ApiClient.getInstance(activity.context).payFromBalance(this.activity.order.orderId);
		 return response.status;
	}

	protected void  handleStatus(String error) {

		if(error.equals("")&&(response.status2.status.equals("TRADE_FINISHED")||response.status2.status.equals("WAIT_SELLER_SEND_GOODS"))){
			// Only the order total is subtracted here, with no extra amount; for example money
			// "50" and total "19.9" give 30.1, stored as "30.1".
			ServiceHolder.getService(activity.context).money=new BigDecimal(ServiceHolder.getService(activity.context).money).subtract(new BigDecimal(activity.order.totalPrice)).doubleValue()+"";
			ApiClient.getInstance(activity.context).saveService(ServiceHolder.getService(activity.context));
			
			activity.onPaySuccess();
		 }else{
			 ErrorMessages messages = new ErrorMessages();
			 ToastUtil.show(activity.context,messages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		 }
		// Progress is dismissed on both outcomes.
		activity.dismissProgress();

	}

	@Override
	protected String doInBackground(Void ... parameters) {

		return fetchStatus(parameters);
	}
	@Override
	protected void onPostExecute(String error) {

		handleStatus(error);
	}
}

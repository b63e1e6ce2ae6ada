/*
 * Fetches the payment data for a pay-order and hands it to the payer chosen by payType. The
 * background step posts the pairs to fetchPayInfo and keeps the parsed response in a
 * package-visible field. AlipayPayThread reads that field, so the field must be set before that
 * thread starts. The main-thread step then launches at most one payer: a PayTask thread,
 * UPPayAssistEx or APPayAssistEx, MobileSecurePayer, one of two web dialogs, or a PayReq sent
 * through wxApi.
 */
package net.teldemex.tg.function.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.allinpay.appayassistex.APPayAssistEx;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.payment.ICBCWebDialog;
import net.teldemex.tg.payment.MobileSecurePayer;
import net.teldemex.tg.payment.YeePayWebDialog;
import net.teldemex.tg.service.parser.WechatPayResponse;

import org.apache.http.NameValuePair;

class PayInfoTask extends AsyncTask<List<NameValuePair>, Void, String> {
	WechatPayResponse response;
	final ConfirmPayOrderAty activity;

	PayInfoTask(ConfirmPayOrderAty activity) {
		this.activity = activity;
	}

	protected String fetchPayInfo(List<NameValuePair> ... parameters) {
		// Only the first pair list is used; with none, fetchPayInfo receives null.
		List<NameValuePair> list=parameters.length > 0 ? parameters[0] : null;
		response=ApiClient.getInstance(activity.context).fetchPayInfo(list);
		return response.status;
	}

	protected void handlePayInfo(String error) {
		if(error.equals("")){
			if("alipaymobile".equals(activity.payType)|| "alipaymobile2".equals(activity.payType)){
				 // The thread reads this task's response and activity, and delivers its result to
				 // the activity's handler rather than back to this task.
				 new AlipayPayThread(this).start();
			 }else if("unionpaymobile".equals(activity.payType)){
				 UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,response.linkerText, "");
					
			 }else if("lianlianpay".equals(activity.payType)){
				 new MobileSecurePayer().pay(response.linkerText, activity.handler, 1, activity, false);
			 }else if("".equals(activity.payType)){
				 Intent intent = new Intent(activity, ICBCWebDialog.class);
				 intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", response.linkerText);
				 // Both web dialogs are started with request code 0, so their results come back
				 // through the activity's onActivityResult.
				 activity.startActivityForResult(intent, 0);
			 }else if("allinpay".equals(activity.payType)){
				 APPayAssistEx.startPay(activity, response.linkerText, "");
			 }else if("tenpaywap".equals(activity.payType)){
				 Intent intent = new Intent(activity, YeePayWebDialog.class);
				 intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", response.linkerText);
				 intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", "");
				 activity.startActivityForResult(intent, 0);
			 }else if("wxapppay".equals(activity.payType)){
	        		// Each PayReq field is copied unchanged from the parsed response before wxApi
	        		// sends the request.
	        		PayReq req=new PayReq();
	        		req.appId=response.appId;
	        		req.partnerId=response.partnerId;
	        		req.prepayId=response.prepayId;
	        		req.packageValue=response.packageValue;
	        		req.nonceStr=response.nonceStr;
	        		req.timeStamp=response.timestamp;
	        		req.sign=response.sign;
	        		activity.wxApi.sendReq(req);
	        	}
		 }else{
			 ErrorMessages messages = new ErrorMessages();
			 ToastUtil.show(activity.context,messages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		 }
		 // Progress is dismissed as soon as a payer is launched or the error is shown, without
		 // waiting for the payer's own result.
		 activity.dismissProgress();		
	}

	@Override
	protected String doInBackground(List<NameValuePair> ... parameters) {
		return fetchPayInfo(parameters);
	}

	@Override
	protected void onPostExecute(String error) {
		handlePayInfo(error);
	}
}

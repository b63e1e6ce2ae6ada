/*
 * Fetches payment data from the given parameters in the background, then hands it to the channel
 * named by the activity's paymentType. The channels are Alipay on its own thread, UnionPay,
 * LianLian, AllinPay, two web dialogs started for a result, or a WeChat PayReq. The returned
 * linkerText is the payload for every channel except WeChat, which uses the separate signed
 * fields. On failure the error-code message is shown. The progress dialog is cancelled after every
 * outcome.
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

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.payment.ICBCWebDialog;
import net.teldemex.tg.payment.MobileSecurePayer;
import net.teldemex.tg.payment.YeePayWebDialog;
import net.teldemex.tg.service.parser.WechatPayResponse;

import org.apache.http.NameValuePair;

class PaymentTask extends AsyncTask<List<NameValuePair>, Void, String> {
    /**
     * Package-visible so that AlipayThread can read linkerText from this task.
     */
    WechatPayResponse result;
    final ConfirmOrderActivity activity;

    PaymentTask(ConfirmOrderActivity activity) {
        this.activity = activity;
    }
    protected String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> info = null;
        if (params.length > 0) {
            info = params[0];
        }
        result = ApiClient.getInstance(activity).fetchPayInfo(info);
        return result.status;
    }

    @Override
    protected void onPostExecute(String taskResult) {
        if (taskResult.equals("")) {
            // Hand the server's pay data to the chosen payment channel
            if ("alipaymobile".equals(activity.paymentType)
                    || "alipaymobile2".equals(activity.paymentType)) {
                // Alipay's call runs on AlipayThread, and its result comes back through
                // activity.payHandler as message 0.
                new AlipayThread(this).start();
            } else if ("unionpaymobile".equals(activity.paymentType)) {
                UPPayAssistEx.startPayByJAR(this.activity, PayActivity.class, null, null, result.linkerText, "");
            } else if ("lianlianpay".equals(activity.paymentType)) {
                // The LianLian payer is handed the same payHandler that AlipayThread posts to.
                new MobileSecurePayer().pay(result.linkerText, activity.payHandler, 1, activity, false);
            } else if ("".equals(activity.paymentType)) {
                Intent intent = new Intent(activity, ICBCWebDialog.class);
                intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", result.linkerText);
                // This web dialog and the one below both use request code 0, so the activity's
                // onActivityResult cannot tell them apart by code alone.
                activity.startActivityForResult(intent, 0);
            } else if ("allinpay".equals(activity.paymentType)) {
                APPayAssistEx.startPay(activity, result.linkerText, "");
            } else if ("tenpaywap".equals(activity.paymentType)) {
                Intent intent = new Intent(activity, YeePayWebDialog.class);
                intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", result.linkerText);
                intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", "");
                activity.startActivityForResult(intent, 0);
            } else if ("wxapppay".equals(activity.paymentType)) {
                // Each PayReq field is copied from the server response, and the request is sent
                // through the activity's wxApi.
                PayReq paymentRequest = new PayReq();
                paymentRequest.appId = result.appId;
                paymentRequest.partnerId = result.partnerId;
                paymentRequest.prepayId = result.prepayId;
                paymentRequest.packageValue = result.packageValue;
                paymentRequest.nonceStr = result.nonceStr;
                paymentRequest.timeStamp = result.timestamp;
                paymentRequest.sign = result.sign;
                activity.wxApi.sendReq(paymentRequest);
            }
        } else {
            ErrorMessages msgs = new ErrorMessages();
            ToastUtil.show(activity, msgs.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        // Cancelled on every path, including a paymentType that matches no branch and so starts no
        // payment.
        activity.progressDialog.cancel();
    }
}

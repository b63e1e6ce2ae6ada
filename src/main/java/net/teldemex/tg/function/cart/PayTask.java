/*
 * Fetches payment details for an order in the background from fetchPayInfo. On the main thread it
 * starts the payment channel chosen by the activity's payment code. Most channels take
 * result.linkerText: the UPPayAssistEx plugin, MobileSecurePayer with securePayHandler, a web
 * dialog started for a result, or APPayAssistEx. wxapppay instead builds a PayReq from the
 * response fields and sends it through wxApi. The two alipaymobile codes run the Alipay SDK on a
 * new thread and post its result to alipayHandler. A failed status shows the error message, and
 * progress is hidden either way.
 */
package net.teldemex.tg.function.cart;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.allinpay.appayassistex.APPayAssistEx;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.payment.ICBCWebDialog;
import net.teldemex.tg.payment.MobileSecurePayer;
import net.teldemex.tg.payment.YeePayWebDialog;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.WechatPayResponse;

import org.apache.http.NameValuePair;

class PayTask extends AsyncTask
{
  WechatPayResponse result;
  final CartConfirmActivity activity;

  PayTask(CartConfirmActivity activity)
  {
    this.activity = activity;
  }

  protected String requestPayInfo(List<NameValuePair>... lists)
  {
    // Only the first list passed to execute is used; with none, fetchPayInfo receives null.
    List list = null;
    if (lists.length > 0)
      list = lists[0];
    this.result = ApiClient.getInstance(this.activity.context).fetchPayInfo(list);
    return this.result.status;
  }

  protected void handlePayResult(String status)
  {
    if (status.equals(""))
    {
      // Every code except the two alipaymobile ones is started directly here on the main thread.
      if (!"alipaymobile".equals(this.activity.payment.code) && !"alipaymobile2".equals(this.activity.payment.code))
      {
        if ("unionpaymobile".equals(this.activity.payment.code))
        {
          UPPayAssistEx.startPayByJAR(this.activity, PayActivity.class, null, null, this.result.linkerText, "");
        }
        else if ("lianlianpay".equals(this.activity.payment.code))
        {
          MobileSecurePayer securePayer = new MobileSecurePayer();
          // The outcome of this channel is delivered to the activity's securePayHandler.
          securePayer.pay(this.result.linkerText, this.activity.securePayHandler, 1, this.activity, false);
        }
        else if ("".equals(this.activity.payment.code))
        {
          Intent intent = new Intent(this.activity.context, ICBCWebDialog.class);
          intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", this.result.linkerText);
          // Request code 0 sends the dialog's result to the activity's onActivityResult.
          this.activity.startActivityForResult(intent, 0);
        }
        else if ("allinpay".equals(this.activity.payment.code))
        {
          APPayAssistEx.startPay(this.activity, this.result.linkerText, "");
        }
        else if ("tenpaywap".equals(this.activity.payment.code))
        {
          Intent intent = new Intent(this.activity.context, YeePayWebDialog.class);
          intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", this.result.linkerText);
          intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", "");
          this.activity.startActivityForResult(intent, 0);
        }
        else if ("wxapppay".equals(this.activity.payment.code))
        {
          // Each PayReq field is copied one-to-one from the matching field of the fetched
          // response.
          PayReq payReq = new PayReq();
          payReq.appId = this.result.appId;
          payReq.partnerId = this.result.partnerId;
          payReq.prepayId = this.result.prepayId;
          payReq.packageValue = this.result.packageValue;
          payReq.nonceStr = this.result.nonceStr;
          payReq.timeStamp = this.result.timestamp;
          payReq.sign = this.result.sign;
          this.activity.wxApi.sendReq(payReq);
        }
      }
      else
      {
        // the Alipay SDK call blocks, so it runs off the UI thread
        new Thread()
        {
          @Override
          public void run()
          {
            // This is the SDK's own PayTask class, distinct from this class of the same simple
            // name.
            String payResult = new com.alipay.sdk.app.PayTask(activity).pay(result.linkerText);
            Message message = new Message();
            // The message uses what 0 and carries the SDK's result string as obj.
            message.what = 0;
            message.obj = payResult;
            activity.alipayHandler.sendMessage(message);
          }
        }
        .start();
      }
    }
    else
    {
      ErrorMessages errorMessages = new ErrorMessages();
      ToastUtil.showToast(this.activity.context, errorMessages.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
    }
    // Runs on every path, including the thread case, without waiting for that thread to post its
    // result.
    this.activity.hideProgress();
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return requestPayInfo((List[])params);
  }

  @Override
  protected void onPostExecute(Object value)
  {
    handlePayResult((String)value);
  }
}

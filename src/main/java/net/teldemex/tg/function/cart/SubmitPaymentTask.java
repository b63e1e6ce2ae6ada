/*
 * Sends confirmPayment with the given parameters, then on the main thread picks the next task from
 * the activity's payment code. The alipaymobile, alipaymobile2, unionpaymobile, lianlianpay,
 * allinpay, tenpaywap and wxapppay codes start PayTask with the order id and linker raw.
 * kuaibillmobile starts KuaiBillPayTask, and yeepay starts YeePayTask with the chosen card type. A
 * null payment, the self code or the empty code goes to OrderStatusTask. This task hides progress
 * only on error and otherwise leaves it to the next step.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.payment.KuaiBillPayTask;
import net.teldemex.tg.payment.YeePayTask;
import net.teldemex.tg.service.parser.EmptyParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

  class SubmitPaymentTask extends AsyncTask
  {
    private EmptyParser response;
    final CartConfirmActivity activity;
  
    SubmitPaymentTask(CartConfirmActivity activity)
    {
      this.activity = activity;
    }
  
    protected String requestPayment(List<NameValuePair>... lists)
    {
      List list = null;
      if (lists.length > 0)
        list = lists[0];
      this.response = ApiClient.getInstance(this.activity.context).confirmPayment(list);
      return this.response.status;
    }
  
    protected void handlePaymentResponse(String status)
    {
      if (status.equals(""))
      {
        // All these codes go to PayTask, which then branches on the same codes to start the
        // matching channel.
        if ((this.activity.payment != null) && (("alipaymobile".equals(this.activity.payment.code)) || ("unionpaymobile".equals(this.activity.payment.code)) || ("lianlianpay".equals(this.activity.payment.code)) || ("allinpay".equals(this.activity.payment.code)) || ("alipaymobile2".equals(this.activity.payment.code)) || ("tenpaywap".equals(this.activity.payment.code)) || ("wxapppay".equals(this.activity.payment.code))))
        {
          List rawPayParams = new ArrayList();
          rawPayParams.add(new BasicNameValuePair("order", this.activity.order.orderId));
          rawPayParams.add(new BasicNameValuePair("linker", "raw"));
          new PayTask(this.activity).execute(new List[] { rawPayParams });
          return;
        }
        // Only other non-null codes reach the gateway-specific tasks below; null, self and the
        // empty code take the else branch.
        if ((this.activity.payment != null) && (!"self".equals(this.activity.payment.code)) && (!"".equals(this.activity.payment.code)))
        {
          List orderParams;
          if ("kuaibillmobile".equals(this.activity.payment.code))
          {
            orderParams = new ArrayList();
            orderParams.add(new BasicNameValuePair("order", this.activity.order.orderId));
            new KuaiBillPayTask(this.activity, this.activity.payButton, this.activity.order.orderId).execute(new List[] { orderParams });
            return;
          }
          if ("yeepay".equals(this.activity.payment.code))
          {
            orderParams = new ArrayList();
            orderParams.add(new BasicNameValuePair("order", this.activity.order.orderId));
            // site carries the card type set by the card-type dialog, mobile_debit or
            // mobile_credit.
            orderParams.add(new BasicNameValuePair("site", this.activity.cardType));
            String title = "";
            // The YeePayTask title depends on the card type; any value other than mobile_debit
            // gets the credit-card title.
            if (this.activity.cardType.equals("mobile_debit"))
              title = "";
            else
              title = "易宝信用卡支付";
            new YeePayTask(this.activity, title).execute(new List[] { orderParams });
            return;
          }
          if ("".equals(this.activity.payment.code))
          {
            List payParams = new ArrayList();
            payParams.add(new BasicNameValuePair("order", this.activity.order.orderId));
            new PayTask(this.activity).execute(new List[] { payParams });
            return;
          }
        }
        else
        {
          // Settles the order through payOnDelivery or payFromBalance in OrderStatusTask.
          new OrderStatusTask(this.activity).execute(new Void[0]);
        }
      }
      else
      {
        ErrorMessages errorMessages = new ErrorMessages();
        ToastUtil.showToast(this.activity.context, errorMessages.getMessage(this.response.errorCode), Toast.LENGTH_SHORT);
        // Hidden here because no follow-on task is started on this path.
        this.activity.hideProgress();
      }
    }
  
    @Override
    protected Object doInBackground(Object[] params)
    {
      return requestPayment((List[])params);
    }
  
    @Override
    protected void onPostExecute(Object value)
    {
      handlePaymentResponse((String)value);
    }
  }

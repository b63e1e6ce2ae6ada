/*
 * Settles the activity's current order in the background: depending on the selected payment's code
 * it calls payOnDelivery with the order id, or payFromBalance. On the main thread the order counts
 * as paid only when the status check passes and the trade state is TRADE_FINISHED or
 * WAIT_SELLER_SEND_GOODS. The activity then shows a pay result and finishes. Anything else shows
 * the message for the error code, and progress is hidden in both cases.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.StatusResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

  class OrderStatusTask extends AsyncTask
  {
    private StatusResponse response;
    final CartConfirmActivity activity;
  
    OrderStatusTask(CartConfirmActivity activity)
    {
      this.activity = activity;
    }
  
    protected String fetchOrderStatus(Void... voids)
    {
      // The payOnDelivery path needs a non-null payment whose code matches; a null payment falls
      // through to payFromBalance.
      if ((this.activity.payment != null) && ("".equals(this.activity.payment.code)))
      {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("order", this.activity.order.orderId));
        this.response = ApiClient.getInstance(this.activity.context).payOnDelivery(list);
        return this.response.status;
      }
      this.response = ApiClient.getInstance(this.activity.context).payFromBalance(this.activity.order.orderId);
      return this.response.status;
    }
  
    protected void handleOrderStatus(String status)
    {
      // Both the top-level status and the nested status2 trade state must pass before the order is
      // treated as paid.
      if ((status.equals("")) && ((this.response.status2.status.equals("TRADE_FINISHED")) || (this.response.status2.status.equals("WAIT_SELLER_SEND_GOODS"))))
      {
        if ((this.activity.payment != null) && ("".equals(this.activity.payment.code)))
        {
          // Result type 8 is shown on this branch and 0 after the balance deduction below.
          this.activity.showPayResult(this.activity.context, 8, null);
        }
        else
        {
          // deduct the paid amount from the locally cached balance and store it
          ServiceHolder.getService(this.activity.context).money = "" + new BigDecimal(ServiceHolder.getService(this.activity.context).money)
              .subtract(new BigDecimal(this.activity.order.totalPrice).add(new BigDecimal(this.activity.extraFee))).doubleValue();
          // Saves the user with the new balance, e.g. money 100.00, totalPrice 30.5 and extraFee 2
          // leave 67.5.
          ApiClient.getInstance(this.activity.context).saveUser(ServiceHolder.getService(this.activity.context));
          this.activity.showPayResult(this.activity.context, 0, null);
        }
        // Finishes only on success; on failure the activity stays open.
        this.activity.finish();
      }
      else
      {
        ErrorMessages errorMessages = new ErrorMessages();
        ToastUtil.showToast(this.activity.context, errorMessages.getMessage(this.response.errorCode), Toast.LENGTH_SHORT);
      }
      this.activity.hideProgress();
    }
  
    @Override
    protected Object doInBackground(Object[] params)
    {
      return fetchOrderStatus((Void[])params);
    }
  
    @Override
    protected void onPostExecute(Object value)
    {
      handleOrderStatus((String)value);
    }
  }

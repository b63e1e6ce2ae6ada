/*
 * Loads the payment methods available for the activity's order and shows them. onPreExecute shows
 * a progress message. The background step posts listall 7, the first cart item's product id and
 * the order id to fetchPaymentMethods. onPostExecute stores the returned categoryPage as
 * activity.payments and renders it. With at least one method the first is selected; with none the
 * pay button is disabled and a notice says no payment method is available and to contact support.
 * Errors show the message for the error code, and progress is always hidden.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.CategoryListParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

  class PaymentMethodsTask extends AsyncTask
  {
    private CategoryListParser response;
    final CartConfirmActivity activity;
  
    PaymentMethodsTask(CartConfirmActivity activity)
    {
      this.activity = activity;
    }
  
    protected String fetchPaymentMethods(Void... voids)
    {
      List<NameValuePair> list = new ArrayList<NameValuePair>();
      list.add(new BasicNameValuePair("listall", "7"));
      // Requires a cart with at least one item; only items[0] is sent.
      list.add(new BasicNameValuePair("product_id", this.activity.cart.items.get(0).id));
      list.add(new BasicNameValuePair("order", this.activity.order.orderId));
      this.response = ApiClient.getInstance(this.activity.context).fetchPaymentMethods(list);
      return this.response.status;
    }
  
    protected void handlePaymentMethods(String status)
    {
      // A passing status with a null categoryPage is handled as an error as well.
      if ((status.equals("")) && (this.response.categoryPage != null))
      {
        this.activity.payments = this.response.categoryPage;
        this.activity.renderPayments();
        if (this.activity.payments.items.size() > 0)
        {
          this.activity.selectFirstPayment();
        }
        else
        {
          this.activity.payButton.setEnabled(false);
          this.activity.noticeText.setVisibility(View.VISIBLE);
          this.activity.noticeText.setText("暂无支付方式,如有疑问请联系官方客服");
        }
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
      return fetchPaymentMethods((Void[])params);
    }
  
    @Override
    protected void onPostExecute(Object value)
    {
      handlePaymentMethods((String)value);
    }
  
    @Override
    protected void onPreExecute()
    {
      this.activity.showProgress("正在获取订单信息,请稍后...");
    }
  }

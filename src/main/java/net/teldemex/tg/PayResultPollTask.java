/*
 * Polls the order detail after a payment until it shows a paid amount. Each run fetches the order
 * in the background. handlePayResult then either reports success, schedules a fresh task 200 ms
 * later through the activity's handler, or gives up with a timeout message. The polling state
 * lives on the activity: retryCount counts the rescheduled runs, and orderRef supplies the order
 * id for each new request, because an AsyncTask instance can execute only once.
 */
package net.teldemex.tg;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.OrderDetailResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PayResultPollTask extends AsyncTask<List<NameValuePair>, Void, String> {

 private OrderDetailResponse response;

 final PayResultActivity activity;

 PayResultPollTask(PayResultActivity activity) {
  this.activity = activity;
 }

 protected String queryPayResult(List<NameValuePair>... params) {
  List<NameValuePair> nameValuePairs = (params.length > 0) ? params[0]
    : null;

  response = ApiClient.from(activity).orderDetail(nameValuePairs);
  return response.status;
 }

 protected void handlePayResult(String status) {
  if (status.equals("ok")) {
   // Any paid amount above zero counts as purchased; a value such as "0" or "0.00" keeps polling.
   if (Double.parseDouble(response.orderDetail.paidAmount) > 0) {
    activity.statusText.setText("购买成功");
    // The yungou number row is filled only when the deal's yungou is set and not "0", with an
    // empty string if the order carries no number.
    if(activity.deal.yungou!=null && !activity.deal.yungou.equals("0")){
    TextView yunGouNumber = (TextView) activity.findViewById(R.id.yungou_number);
    yunGouNumber.setText(response.orderDetail.yungouNumber != null ? response.orderDetail.yungouNumber : "");
    }
    activity.finishLoading();
   } else {
    // payment not confirmed yet: query again, at most 10 times
    if (activity.retryCount < 10) {
     // retryCount is incremented inside the delayed runnable, so it counts scheduled retries. If
     // it starts at 0, the checks at 0 through 9 schedule ten retries, eleven queries in all
     // before the timeout text.
     activity.handler.postDelayed(new Runnable() {
      @Override
      public void run() {
       activity.retryCount++;
       List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
       nameValuePairs.add(new BasicNameValuePair("order",
         activity.orderRef.orderId));
       new PayResultPollTask(activity).execute(nameValuePairs);
      }
     }, 200L);
    } else {
     activity.statusText.setText("请求超时,请您稍后查询订单");
     activity.finishLoading();
    }
   }
  } else {
   // A non-ok status ends polling at once; only "server.netover" adds the network toast before the
   // timeout text.
   if (status.equals("server.netover")) {
    ToastUtil.showToast(activity, R.string.error_netover,
      Toast.LENGTH_SHORT);
   }
   activity.statusText.setText("请求超时,请您稍后查询订单");
   activity.finishLoading();
  }
 }

 @Override
 protected String doInBackground(List<NameValuePair>... params) {
  return queryPayResult(params);
 }

 @Override
 protected void onPostExecute(String status) {
  handlePayResult(status);
 }

}

/*
 * Queries a lottery result with the given request parameters and shows it on the LotteryResult
 * screen. queryLottery runs in the background, takes the first parameter list if one is given, and
 * stores the parsed response. handleLotteryResult then reads that response's rechargeResult on the
 * main thread. Whatever the outcome, the loading view is hidden at the end.
 */
package net.teldemex.tg;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.RechargeResultParser;

import org.apache.http.NameValuePair;

class LotteryQueryTask extends AsyncTask<List<NameValuePair>, Void, String> {

 private RechargeResultParser response;
 private Context context;

 final LotteryResult activity;

 public LotteryQueryTask(LotteryResult activity, Context context) {
  this.activity = activity;
  this.context = context;
 }

 protected String queryLottery(List<NameValuePair>... params) {
  // Only the first list passed to execute is used; with no arguments the API receives null.
  List<NameValuePair> nameValuePairs = (params.length > 0) ? params[0]
    : null;

  response = ApiClient.from(context).lottery(nameValuePairs);
  return response.status;
 }

 protected void handleLotteryResult(String status) {
  if (status.equals("ok")) {
   // An "unopen" prize status leaves the result area as it was and only hides the loading view.
   if (!response.rechargeResult.prizeStatus.equals("unopen")) {
    // "unprize" and "prize" each set their own result text. Any other status that is not "unopen"
    // still reveals the detail area but keeps the earlier result text.
    if (response.rechargeResult.prizeStatus.equals("unprize")) {
     activity.resultText.setText("您未中奖~_~,谢谢参与");

    } else if (response.rechargeResult.prizeStatus.equals("prize")) {
     activity.resultText.setText("恭喜您，你中奖了！");

    }
    activity.resultContainer.setVisibility(View.VISIBLE);
    // The number field is cleared, the amount goes through formatNumber, the money through
    // formatAmount, and the name is shown as given.
    activity.numberText.setText("");
    activity.amountText.setText(ToastUtil
      .formatNumber(response.rechargeResult.prizeAmount));

    activity.nameText.setText(response.rechargeResult.prizeName);
    activity.moneyText.setText(ToastUtil
      .formatAmount(response.rechargeResult.prizeMoney));

   }
  } else if (status.equals("server.netover")) {
   // A "server.netover" status gets the network toast; any other non-ok status shows the message
   // mapped from errorCode.
   ToastUtil.showToast(context, R.string.error_netover,
     Toast.LENGTH_SHORT);
  } else {
   ErrorMessages errorMessages = new ErrorMessages();
   ToastUtil.showToast(context,
     errorMessages.getMessage(response.errorCode),
     Toast.LENGTH_SHORT);
  }
  activity.loadingView.setVisibility(View.GONE);
 }

 @Override
 protected String doInBackground(List<NameValuePair>... params) {
  return queryLottery(params);
 }

 @Override
 protected void onPostExecute(String status) {
  handleLotteryResult(status);
 }
}

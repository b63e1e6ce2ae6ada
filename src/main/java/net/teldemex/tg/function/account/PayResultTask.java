/*
 * Queries the payment result of a recharge and shows it on RechargeResultActivity. onPreExecute
 * shows a loading message, and doInBackground calls fetchPayResult and keeps the TextResponse in a
 * field. handleResult then picks the text and icon on the UI thread and dismisses the loading view
 * on every branch.
 */
package net.teldemex.tg.function.account;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.TextResponse;

import org.apache.http.NameValuePair;

/**
 * 支付结果查询
 */
class PayResultTask extends AsyncTask<List<NameValuePair>,Boolean,String>
{
    final RechargeResultActivity activity;
    
    private TextResponse result;

    PayResultTask(final RechargeResultActivity activty)
    {
        super();
        this.activity = activty;
    }
    
    protected String requestPayResult(List<NameValuePair>... parameters) {
        // If execute gets no argument, the request goes out with a null parameter list. Only the
        // first list is used.
        List<NameValuePair> params=null;
        if(parameters.length>0)
            params=parameters[0];
        
      this.result = ApiClient.getInstance(activity).fetchPayResult(params);
      return result.status;
    }

    protected void handleResult(String result) {
        if(result.equals("ok"))
        {
                activity.resultLayout.setVisibility(View.VISIBLE);
                // Any result other than exactly "TRADE_OK" is shown as a failed payment with the
                // fail icon. The success branch leaves the icon view as it already is.
                if(this.result.result.equals("TRADE_OK"))
                {
                    activity.resultText.setText("支付成功");
                }else 
                {
                    activity.resultText.setText("支付失败");
                    activity.resultIcon.setBackgroundResource(R.drawable.ic_payresult_fail);
                }
        }else
        {
            // When the query itself fails, the result layout is not made visible here. The
            // server's error appears as a toast, and the text says the result could not be
            // fetched.
            ErrorMessages em=new ErrorMessages();
            ToastUtil.showToast(activity, em.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
            activity.resultText.setText("获取支付结果失败");
            activity.resultIcon.setBackgroundResource(R.drawable.ic_payresult_fail);
        }
        
        activity.dismissLoading();
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params)
    {
        return requestPayResult(params);
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }
    
    @Override
    protected void onPreExecute()
    {
        activity.showLoading("正在检测支付结果，请稍后");
    }
}

/*
 * Fetches the deal's product detail in the background, asking only for a fixed list of fields, and
 * on success stores it as the activity's deal. If ServiceHolder holds no service for the activity,
 * the quick-login view is shown; otherwise the phone display is updated. In both cases the deal
 * display is then built and shown. A progress message is shown before the request and hidden after
 * any result or a cancel.
 */
package net.teldemex.tg.function.order;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.ProductDetailParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DealInfoLoadTask extends AsyncTask<String, Void, String> {
    private ProductDetailParser result;
    final SubmitOrderActivity activity;
    private Context context;

    public DealInfoLoadTask(SubmitOrderActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress("\u6b63\u5728\u83b7\u53d6\u8d2d\u4e70\u4fe1\u606f");
    }

    @Override
    protected String doInBackground(String... params) {
        // The deal is only fetched once per task
        if (result == null || result.product == null) {
            List<NameValuePair> info = new ArrayList<NameValuePair>();
            // Only the fields named in rps-fields are requested, so a product field the screen
            // needs has to be listed here.
            info.add(new BasicNameValuePair("rps-fields",
                    "id,category,city,city_place_region,cuts,yungou,"
                            + "city_place_street,oncemin,oncemax,name,flag,price,"
                            + "nowprice,img,imgs,intro,cue,tags,begintime,overtime,"
                            + "time_remain,type,discount,sells_count,postcomment,succ_buyers,surplus,"
                            + "gdistance,favorite,time_remain,is_countdown,"
                            + "sellername,sellerphone,selleraddress,postcomment,weight,weightunit,entity"));
            if (params.length > 0) {
                // The first argument, which LoginTask passes as the current deal's id, is added as
                // a second parameter.
                info.add(new BasicNameValuePair("", params[0]));
            }
            result = ApiClient.getInstance(context).fetchProductDetail(info);
        }
        return result.status;
    }

    @Override
    protected void onPostExecute(String taskResult) {
        if (taskResult.equals("")) {
            // The deal is assigned before any display call, so setupDealDisplay and showDealInfo
            // run against the newly fetched product.
            activity.deal = result.product;
            // LoginTask sets ServiceHolder before it starts this task, which is what this check
            // reads.
            if (!ServiceHolder.hasService(activity)) {
                activity.showQuickLoginView();
            } else {
                activity.updatePhoneDisplay();
            }
            activity.setupDealDisplay();
            activity.showDealInfo();
        } else {
            ErrorMessages msgs = new ErrorMessages();
            ToastUtil.show(context, msgs.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        activity.hideProgress();
    }

    @Override
    protected void onCancelled() {
        activity.hideProgress();
    }

}

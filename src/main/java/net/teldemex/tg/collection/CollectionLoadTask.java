/*
 * Fetches one page of favorites in the background and merges it into the list activity's
 * collection on the UI thread. onPreExecute blocks further loads, and doInBackground stores the
 * parsed response in result. onPostExecute or onCancelled then finishes by calling onLoadFinished.
 */
package net.teldemex.tg.collection;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.model.CollectionData;
import net.teldemex.tg.service.parser.ProductListParser;

import org.apache.http.NameValuePair;

/**
 * 加载收藏列表的AsyncTask
 */
class CollectionLoadTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final CollectionListActivity activity;
    private ProductListParser result;

    CollectionLoadTask(CollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        ApiClient client = ApiClient.getInstance(activity);
        // Only the first parameter list is used. With none, null is passed to the client.
        result = client.getFavoriteList(params.length > 0 ? params[0] : null);
        return result.status;
    }

    @Override
    protected void onPreExecute() {
        activity.emptyView.setVisibility(View.GONE);
        activity.canLoad = false;
    }

    @Override
    protected void onCancelled() {
        activity.onLoadFinished();
    }

    @Override
    protected void onPostExecute(String status) {
        if (status.equals("ok")) {
            // On a non-refresh load the old items go in front of the new page: 10 loaded plus 10
            // fetched gives 20. The paging counters then come from the new page object.
            if (activity.collection != null && activity.collection.items.size() >= 1 && !activity.isRefresh) {
                CollectionData tmp = this.result.productPage;
                tmp.items.addAll(0, activity.collection.items);
                activity.collection = tmp;
            } else {
                activity.collection = this.result.productPage;
            }
            // An empty result clears collection only on a refresh, and it always shows the empty
            // notice.
            if(activity.collection.items.size() < 1){
                activity.resetCollection();
                activity.emptyView.setVisibility(View.VISIBLE);
            }
            activity.adapter.setCollection(activity.collection);
        } else if (status.equals("server.netover")) {
            activity.resetCollection();
            ToastUtil.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages error = new ErrorMessages();
            // For any other status, the server's error code is shown as text and the list is left
            // as it was.
            String msg = error.getMessage(this.result.errorCode);
            ToastUtil.showMessage(activity, msg, Toast.LENGTH_SHORT);
        }
        activity.onLoadFinished();
    }
}

/*
 * Fetches product recommendations on a background thread and then fills the owning RecommendView's
 * grid. doInBackground calls ApiClient with the first parameter list and keeps the parsed response
 * in a field. onPostExecute then reads that field on the UI thread, and AsyncTask runs it only
 * after doInBackground returns.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.service.parser.ProductListParser;

import org.apache.http.NameValuePair;

/**
 * Async task to recommend products to users
 */
class RecommendTask extends AsyncTask<List<NameValuePair>, Object, String> {
    private Context context;
    final RecommendView recommendView;

    private ProductListParser response;


    public RecommendTask(RecommendView recommendView, Context context) {
        super();
        this.recommendView = recommendView;
        this.context = context;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... paramses) {
        // Only the first parameter list is used. If none is passed, null goes to the API call.
        List<NameValuePair> params = paramses.length > 0 ? paramses[0] : null;
        this.response = ApiClient.getInstance(this.context).getRecommendations(params);
        return this.response.errorCode;
    }

    @Override
    protected void onPostExecute(String errorCode) {
        onRecommendLoaded(errorCode);
    }

    /**
     * Called after recommendation data is loaded
     */
    protected void onRecommendLoaded(String errorCode) {
        // The adapter is updated only for this error code. Any other result leaves the grid's
        // current contents unchanged.
        if (errorCode.equals("")){
            // Keeping the list on the view lets the grid's click handler find the product at the
            // clicked position.
            recommendView.recommendations = this.response.productPage.items;
            recommendView.adapter.setItems(recommendView.recommendations);
            recommendView.adapter.notifyDataSetChanged();
        }
    }
}

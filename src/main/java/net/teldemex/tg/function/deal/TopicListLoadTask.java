/*
 * Fetches one page of a special topic's products for a TopicListActivity and merges it into the
 * activity's pageData and deal adapter. onPreExecute disables automatic loading, and both a
 * finished result and a cancellation end by calling finishRefresh. Paging fields such as pageNow
 * and pageAll are copied from the response so the activity can decide what to load next.
 */
package net.teldemex.tg.function.deal;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.TopicParser;

import org.apache.http.NameValuePair;

class TopicListLoadTask extends AsyncTask
{

    private TopicParser result;
    final TopicListActivity activity;

    TopicListLoadTask(TopicListActivity topiclistactivity)
    {
        super();
        this.activity = topiclistactivity;
    }

    protected String fetchTopics(List<NameValuePair>... alist)
    {
        List<NameValuePair> params = null;
        // The first argument, if given, holds the request parameters; with no arguments the
        // request is sent with null.
        if(alist.length > 0)
            params = alist[0];
        result = ApiClient.getInstance(activity.context).fetchSpecialTopic(params);
        return result.status;
    }

    protected void handleResult(String s)
    {
        if(s.equals("ok"))
        {
            if(result.topic != null)
            {
                // When items are already shown and no refresh is in progress, the new page is
                // appended; otherwise the list is replaced, so a refresh starts over from this
                // page's products.
                if(activity.pageData != null && activity.pageData.items.size() >= 1 && !activity.refreshing)
                    activity.pageData.items.addAll(result.topic.products);
                else
                    activity.pageData.items = result.topic.products;
                activity.pageData.pageNow = result.topic.pageNow;
                activity.pageData.paged = result.topic.paged;
                activity.pageData.pageAll = result.topic.pageAll;
                activity.pageData.total = result.topic.total;
                activity.pageData.paged = result.topic.paged;
                activity.dealAdapter.setItems(activity.pageData.items);
            } else
            {
                // A response with no topic empties the grid.
                activity.dealAdapter.setItems(new ArrayList());
            }
            activity.dealAdapter.notifyDataSetChanged();
        } else
        if(s.equals("server.netover"))
        {
        	// The "server.netover" status gets its own message rather than the error-code lookup.
        	ToastUtil.showToast(activity.context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
        	ToastUtil.showToast(activity.context, errormessages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        activity.finishRefresh();
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchTopics((List[])aobj);
    }

    @Override
    protected void onCancelled()
    {
        activity.finishRefresh();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleResult((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        activity.disableAutoLoad();
    }
}

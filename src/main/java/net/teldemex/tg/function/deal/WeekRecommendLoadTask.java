/*
 * Loads this week's recommended products for the current city in a WeekRecommendActivity. A
 * successful result goes to showWeekRecommend, and any other status shows a toast built from the
 * error code. The dealsLoaded flag is cleared in onPreExecute and set again, with onLoadFinished,
 * when the task finishes or is cancelled. Unlike the other section loaders here, it has no cache
 * path.
 */
package net.teldemex.tg.function.deal;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.parser.ProductListParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class WeekRecommendLoadTask extends AsyncTask
{

    private ProductListParser result;
    final WeekRecommendActivity activity;

    WeekRecommendLoadTask(WeekRecommendActivity weekrecommendactivity)
    {
        super();
        this.activity = weekrecommendactivity;
    }

    protected String fetchWeekRecommend(Void avoid[])
    {
        List<NameValuePair> arraylist = new ArrayList<NameValuePair>();
        // The city is sent under the key "city".
        arraylist.add(new BasicNameValuePair("city", ValueConverter.getInstance(activity).getCityId()));
        // A new task starts with result null, so each run makes the request.
        if(result == null)
            result = ApiClient.getInstance(activity).fetchHotProducts(arraylist);
        return result.status;
    }

    protected void handleResult(String s)
    {
        // Sets dealsLoaded before onLoadFinished so the activity counts this load as finished.
        activity.dealsLoaded = true;
        activity.onLoadFinished();
        if(s.equals("ok"))
            activity.showWeekRecommend(result);
        else
        {
            ErrorMessages errormessages = new ErrorMessages();
        	ToastUtil.showToast(activity, errormessages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchWeekRecommend((Void[])aobj);
    }

    @Override
    protected void onCancelled()
    {
        activity.dealsLoaded = true;
        activity.onLoadFinished();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleResult((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        activity.dealsLoaded = false;
    }
}

/*
 * Loads the banner adverts for a WeekRecommendActivity on a background thread. It reads them from
 * the activity's cache when asked to and the cache has an entry, and otherwise requests them for
 * the current city. onPreExecute clears the activity's advertLoaded flag, and completion or
 * cancellation sets it again and calls onLoadFinished, so the activity can tell when its parallel
 * loads are done. A successful, non-empty result is animated in and passed to showAdverts, and a
 * freshly fetched one is written back to the cache.
 */
package net.teldemex.tg.function.deal;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.parser.BannerListResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AdvertLoadTask extends AsyncTask
{

    private boolean fromCache;
    private BannerListResponse result;
    final WeekRecommendActivity activity;

    public AdvertLoadTask(WeekRecommendActivity weekrecommendactivity, boolean flag)
    {
        super();
        this.activity = weekrecommendactivity;
        fromCache = flag;
    }

    protected String fetchAdvert(Void avoid[])
    {
        if(fromCache)
            result = (BannerListResponse)activity.getCachedData("DataCache.advert");
        if(result == null)
        {
            // Clearing the flag on a cache miss makes handleResult store the network response,
            // while a response that came from the cache is not stored again.
            fromCache = false;
            List<NameValuePair> arraylist = new ArrayList<NameValuePair>();
            arraylist.add(new BasicNameValuePair("city_id", ValueConverter.getInstance(activity).getCityId()));
            result = ApiClient.getInstance(activity).fetchAdverts(arraylist);
        }
        // The status string becomes the task's result and reaches handleResult through
        // onPostExecute on the main thread.
        return result.status;
    }

    protected void handleResult(String s)
    {
        // The flag and the onLoadFinished call come before any status check, so a failed load
        // still counts as finished.
        activity.advertLoaded = true;
        activity.onLoadFinished();
        activity.advertData = result.bannerPage;
        if(s.equals("ok"))
        {
            if(activity.advertData.banners.size() < 1)
            {
                // The banner area is hidden when there are no banners.
                activity.findViewById(R.id.root_view).setVisibility(View.GONE);
            } else
            {
                activity.findViewById(R.id.root_view).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.advert_show));
                activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                activity.showAdverts(activity.advertData);
                if(!fromCache)
                    activity.cacheResponse(true, result, "DataCache.advert");
            }
        } else
        {
            // Any status other than "ok" shows a short toast with the text mapped from the
            // response's error code.
            ErrorMessages errormessages = new ErrorMessages();
        	ToastUtil.showToast(activity, errormessages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchAdvert((Void[])aobj);
    }

    @Override
    protected void onCancelled()
    {
        activity.advertLoaded = true;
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
        activity.advertLoaded = false;
        super.onPreExecute();
    }
}

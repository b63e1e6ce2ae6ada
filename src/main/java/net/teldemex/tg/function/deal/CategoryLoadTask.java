/*
 * Loads the hot categories for a WeekRecommendActivity in the background, from the activity's
 * cache when asked and present, else from the API with an empty parameter list. The result is
 * split into pages of up to ten categories, and each page is a five-column grid whose tag holds
 * its sublist so CategoryItemClickListener can map a tapped position back to a category. The pages
 * go into the activity's pager, the page indicator is shown only when there is more than one page,
 * and the response is then written to the cache. The cataLoaded flag is cleared before the run and
 * set again, with onLoadFinished, on completion or cancellation.
 */
package net.teldemex.tg.function.deal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.MyGridView;
import net.teldemex.tg.service.adapter.CategoryGridAdapter;
import net.teldemex.tg.service.parser.CategoryParser;

import org.apache.http.NameValuePair;

class CategoryLoadTask extends AsyncTask
{

    private boolean fromCache;
    private CategoryParser result;
    final WeekRecommendActivity activity;

    public CategoryLoadTask(WeekRecommendActivity weekrecommendactivity, boolean flag)
    {
        super();
        this.activity = weekrecommendactivity;
        fromCache = flag;
    }

    protected String fetchCategories(Void avoid[])
    {
        ArrayList<NameValuePair> arraylist = new ArrayList<NameValuePair>();
        if(fromCache)
            result = (CategoryParser)activity.getCachedData("DataCache.hot.category");
        if(result == null)
            result = ApiClient.getInstance(activity).fetchHotCategories(arraylist);
        return result.status;
    }

    protected void handleResult(String s)
    {
        // These two lines run before the status is checked, so the activity counts this load as
        // finished even on error.
        activity.cataLoaded = true;
        activity.onLoadFinished();
        if(s.equals("ok"))
        {
            activity.categories = result.categories;
            if(activity.categories.size() < 1)
            {
                activity.findViewById(R.id.cate_root).setVisibility(View.GONE);
            } else
            {
                activity.findViewById(R.id.cate_root).setVisibility(View.VISIBLE);
                ArrayList<GridView> arraylist = new ArrayList<GridView>();
                int count = activity.categories.size();
                // ten categories per page
                int pageCount = (count - 1) / 10 + 1;
                for(int k = 0; k < pageCount; k++)
                {
                    GridView gridview = new MyGridView(activity);
                    gridview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    // The last page ends at count rather than (k + 1) * 10, so with 23 categories
                    // the pages cover indexes 0–9, 10–19 and 20–22.
                    List list = activity.categories.subList(k * 10, k + 1 != pageCount ? (k + 1) * 10 : count);
                    gridview.setAdapter(new CategoryGridAdapter(activity, list));
                    // CategoryItemClickListener reads this tag to resolve a tapped position within
                    // the page.
                    gridview.setTag(list);
                    gridview.setNumColumns(5);
                    gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    gridview.setOnItemClickListener(new CategoryItemClickListener(this));
                    arraylist.add(gridview);
                }

                int indicatorVisibility;
                if(pageCount == 1)
                    indicatorVisibility = View.GONE;
                else
                    indicatorVisibility = View.VISIBLE;
                // Page dots would add nothing for a single page, so they are hidden then.
                activity.cataIndicator.setVisibility(indicatorVisibility);
                activity.cataPager.setAdapter(new GridPagerAdapter(activity, arraylist));
                // The indicator is bound only after the pager has its adapter, then refreshed so
                // it reflects the new page count.
                activity.cataIndicator.setViewPager(activity.cataPager);
                activity.cataIndicator.refresh();
                // The response is stored on every successful non-empty load, including one that
                // was read from the cache.
                activity.cacheResponse(true, result, "DataCache.hot.category");
            }
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            ToastUtil.showToast(activity, errormessages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchCategories((Void[])aobj);
    }

    @Override
    protected void onCancelled()
    {
        activity.cataLoaded = true;
        activity.onLoadFinished();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleResult((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        activity.cataLoaded = false;
        super.onPreExecute();
    }
}

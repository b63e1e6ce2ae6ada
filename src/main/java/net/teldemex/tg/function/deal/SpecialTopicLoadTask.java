/*
 * Loads the special topics for a WeekRecommendActivity, from the cache when asked and present,
 * otherwise from the API with a null parameter list. It lays them out as a two-column grid in the
 * activity's topicLayout. Each topic becomes an inflated cell carrying the topic as its tag, a
 * TopicClickListener, its name and intro text, and an icon loaded asynchronously. The topicLoaded
 * flag is cleared before the run and set again, together with onLoadFinished, after a result or a
 * cancellation.
 */
package net.teldemex.tg.function.deal;

import android.os.AsyncTask;
import android.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.ProductListResponse;

class SpecialTopicLoadTask extends AsyncTask
{

    private boolean fromCache;
    private ProductListResponse result;
    final WeekRecommendActivity activity;

    public SpecialTopicLoadTask(WeekRecommendActivity weekrecommendactivity, boolean flag)
    {
        super();
        this.activity = weekrecommendactivity;
        fromCache = flag;
    }

    protected String fetchSpecialTopics(Void avoid[])
    {
        if(fromCache)
            result = (ProductListResponse)activity.getCachedData("DataCache.first.special");
        if(result == null)
            result = ApiClient.getInstance(activity).fetchSpecialTopics((List) null);
        return result.status;
    }

    protected void handleResult(String s)
    {
        activity.topicLoaded = true;
        activity.onLoadFinished();
        if(s.equals("ok"))
        {
            // Old cells are removed first so a reload does not append to the previous grid.
            activity.topicLayout.removeAllViews();
            for(int i = 0; i < result.products.size(); i++)
            {
                View view = activity.inflater.inflate(R.layout.homepage_topic, null);
                // TopicClickListener reads the topic back from this tag.
                view.setTag(result.products.get(i));
                view.setOnClickListener(new TopicClickListener(this));
                ((TextView)view.findViewById(R.id.title)).setText(result.products.get(i).name);
                ((TextView)view.findViewById(R.id.time)).setText(result.products.get(i).intro);
                // If starting the image load throws, the exception is printed and the loop goes
                // on, so one bad icon does not stop the remaining cells.
                try
                {
                    activity.imageLoader.displayImage(result.products.get(i).pic, (ImageView)view.findViewById(R.id.icon), activity.displayOptions, new ImageLoadListener(this));
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                // Only the first row, indexes 0 and 1, keeps its top divider.
                if(i > 1)
                    view.findViewById(R.id.top_line).setVisibility(View.INVISIBLE);
                // Both columns hide the left divider, and the right column also hides the right
                // one, so only left-column cells draw the edge between the two columns.
                switch(i % 2)
                {
                case 0:
                    view.findViewById(R.id.left_line).setVisibility(View.INVISIBLE);
                    break;

                case 1:
                    view.findViewById(R.id.right_line).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.left_line).setVisibility(View.INVISIBLE);
                    break;
                }
                // Item i goes in row i / 2 and column i % 2; for i = 5 that is row 2, column 1.
                GridLayout.Spec spec = GridLayout.spec(i / 2);
                GridLayout.Spec spec1 = GridLayout.spec(i % 2);
                GridLayout.LayoutParams layoutparams = new GridLayout.LayoutParams(spec, spec1);
                // Each cell is half the screen width and 70 scaled pixels tall, rounded. At
                // scaledDensity 3.0 that is 70 × 3.0 + 0.5 = 210.5, which truncates to 210.
                layoutparams.width = activity.displayMetrics.widthPixels / 2;
                layoutparams.height = (int)(70F * activity.displayMetrics.scaledDensity + 0.5F);
                activity.topicLayout.addView(view, layoutparams);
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
        return fetchSpecialTopics((Void[])aobj);
    }

    @Override
    protected void onCancelled()
    {
        activity.topicLoaded = true;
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
        activity.topicLoaded = false;
        super.onPreExecute();
    }
}

/*
 * Shows the user's favorite products in a pull-to-refresh list. onCreate builds the views and
 * attaches the scroll, click and refresh listeners. It then loads from the server, or from
 * DataCache when ServiceHolder reports no service. Server loads run in CollectionLoadTask, which
 * reads and writes this activity's package-level fields and ends by calling onLoadFinished.
 * canLoad keeps a single load running at a time, and isRefresh tells the task whether to replace
 * the list or append a page.
 */
package net.teldemex.tg.collection;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gou00.www.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.common.cache.DataCache;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.service.adapter.CollectionAdapter;
import net.teldemex.tg.service.model.CollectionData;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectionListActivity extends BaseActivity {

    /**
     * The load task replaces this after each load. It can be null after resetCollection, and then
     * the scroll listener stops paging.
     */
    CollectionData collection;
    private SharedPreferences preferences;
    PullToRefreshListView listView;
    CollectionAdapter adapter;
    LinearLayout emptyView;
    private LinearLayout loadingView;
    /**
     * True during a refresh load. The task then replaces the list instead of appending the fetched
     * page.
     */
    boolean isRefresh = false;
    /**
     * Set to false by the task's onPreExecute and back to true by onLoadFinished, so repeated
     * scroll callbacks cannot start overlapping loads.
     */
    boolean canLoad = true;
    Handler handler = new Handler();

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        listView = (PullToRefreshListView) findViewById(R.id.order_list);
        loadingView = (LinearLayout) findViewById(R.id.data_load);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        TextView noticeTxt = (TextView) findViewById(R.id.notice);
        noticeTxt.setText("您还没收藏团购信息");
        TextView actionTxt = (TextView) findViewById(R.id.action);
        actionTxt.setText("赶快去收藏吧");

    }

    /**
     * Must run after initViews, which sets listView. The adapter starts on an empty CollectionData
     * until a load replaces it.
     */
    private void initListeners() {
        listView.setOnScrollListener(new CollectionScrollListener(this));
        listView.setOnItemClickListener(new CollectionItemClickListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));

        collection = new CollectionData();
        adapter = new CollectionAdapter(this, collection);
        listView.setAdapter(adapter);
    }

    final void resetCollection() {
        // The data is dropped only on a refresh, so pages already loaded survive when a later page
        // comes back empty or the network times out.
        if(isRefresh) collection = null;
    }

    @Override
    protected void handleKeyDown(int key) {
        switch (key) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        }
    }

    /**
     * 加载收藏列表的下一页
     */
    public void loadNextPage() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Requests the page after the last one loaded: pageNow 2 sends page=3. collection must be
        // non-null here, and the scroll listener checks this before calling.
        params.add(new BasicNameValuePair("page",(collection.pageNow + 1) + ""));
        loadPage(false, params);
    }

    /**
     * 加载收藏列表
     */
    public void loadPage(boolean refresh, List<NameValuePair> params) {
        // A call made while a load is running is ignored, not queued.
        if (canLoad) {
            isRefresh = refresh;
            CollectionLoadTask task = new CollectionLoadTask(this);
            if (params != null) {
                task.execute(params);
            } else {
                task.execute();
            }
        }
    }

    protected void onLoadFinished() {
        listView.onRefreshComplete();
        // The no-picture preference is read again after every load, so a changed setting applies
        // from the next load on.
        adapter.setNoPicture(preferences.getBoolean("net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false));
        adapter.notifyDataSetChanged();

        isRefresh = false;
        // Clearing both flags lets loading start again. The task calls this after success, failure
        // and cancellation alike.
        canLoad = true;
        loadingView.setVisibility(View.GONE);
        listView.setPullToRefreshEnabled(true);

        listView.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // Only RESULT_OK triggers a reload, which replaces the list and shows the loading
            // view.
            case RESULT_OK:
                loadingView.setVisibility(View.VISIBLE);
                loadPage(true, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.order_list);
        setHeaderTitle(R.string.collects_title);
        initViews();
        initListeners();
        loadingView.setVisibility(View.VISIBLE);
        if (ServiceHolder.hasService(this)) {
            loadPage(true, null);
        } else {
            loadCachedCollection();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // ui情报・使用统计用・分析报表体系
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no service, the cache is read again on every resume.
        if (!ServiceHolder.hasService(this)) {
            loadCachedCollection();
        }
        // ui情报・使用统计用・分析报表体系
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    protected void loadCachedCollection() {
        String key = "DataCache.collection";
        if (!TextUtils.isEmpty(key)) {
            DataCache cache = DataCache.getInstance(this);
            collection = (CollectionData) cache.getObject(key);
        }

        // A cache miss leaves an empty CollectionData, so the code below and later paging can read
        // items and pageNow without a null check.
        if (collection == null) {
            collection = new CollectionData();
        }

        if (collection == null || collection.items.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setCollection(collection);
            adapter.notifyDataSetChanged();
        }
        loadingView.setVisibility(View.GONE);
    }
}

/*
 * Builds a week-recommendation start screen with an auto-scrolling advert pager, a category pager,
 * a topic grid and a grid of deals, all inside a pull-to-refresh scroll view. loadData starts four
 * load tasks together, gated by four loaded flags: a new load starts only when all are true, and
 * onLoadFinished ends the pull refresh only once all four are true again. showAdverts and
 * showWeekRecommend fill the advert pager and deal grid from parsed results. A receiver for the
 * tg_cityswich_ok broadcast is registered during view setup and unregistered in onDestroy, and the
 * back key exits the app.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.GridLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.gou00.www.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.DealActivity;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.AutoScrollViewPager;
import net.teldemex.tg.common.views.MyGridView;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.function.map.MyMapActivity;
import net.teldemex.tg.qrcode.QrToProduct;
import net.teldemex.tg.service.adapter.AdvertPagerAdapter;
import net.teldemex.tg.service.model.BannerPage;
import net.teldemex.tg.service.model.Category3;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.parser.ProductListParser;

public class WeekRecommendActivity extends BaseActivity {
	
	private AutoScrollViewPager advertPager;private LinearLayout dealLayout;	
	CirclePageIndicatorB advertIndicator;
	CirclePageIndicatorB cataIndicator;
	/**
	 * deals stays null until showWeekRecommend receives a non-empty list, and grid clicks index
	 * into it.
	 */
	List<Category3> categories;List<Product> deals;PointsLoopView loadTips;
	LayoutInflater inflater;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;	
    private MyGridView dealGrid;DisplayMetrics displayMetrics;
    private DealAdapter dealAdapter;private RefreshReceiver cityChangeReceiver;
    BannerPage advertData;
    private TextView emptyText;
    /**
     * All four start true; loadData refuses to start tasks while any is false, and resetLoadState
     * sets them back.
     */
    boolean topicLoaded = true,dealsLoaded = true,advertLoaded = true,cataLoaded = true;
    GridLayout topicLayout;
    private PullToRefreshScrollView pullScrollView;
    private TextView moreDeal;
    Handler handler = new Handler();
    ViewPager cataPager;
	private void initViews() {
		initTitleBar();
		advertPager = (AutoScrollViewPager) findViewById(R.id.view_pager_advert);
        advertIndicator = (CirclePageIndicatorB) findViewById(R.id.indicator);
        cataIndicator = (CirclePageIndicatorB) findViewById(R.id.cata_indicator);
        dealLayout = (LinearLayout) findViewById(R.id.deal_layout);
        pullScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        dealGrid = (MyGridView) findViewById(R.id.gv_week_deal);
        // The clicked position indexes deals, the list last handed to the adapter.
        dealGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ToastUtil.openDeal(WeekRecommendActivity.this, deals.get(position), deals.get(position).id);
			}
        	
        });
        displayMetrics =getResources().getDisplayMetrics();
        dealAdapter = new DealAdapter(WeekRecommendActivity.this,new ArrayList<Product>());
        dealGrid.setAdapter(dealAdapter);
        emptyText = (TextView) findViewById(R.id.empty_text);
        // A pull refresh behaves like the retry tap and calls loadData(false), so with no network
        // it shows the retry text.
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadTips.setBaseText("加载中");
				loadData(false);
			}
		});
        moreDeal = (TextView) findViewById(R.id.more_deal);
        moreDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeekRecommendActivity.this,DealActivity.class);
				startActivity(intent);
			}
		});
        inflater = getLayoutInflater();
        imageLoader = ImageLoader.getInstance();
        initDisplayOptions();
        
        loadTips = (PointsLoopView) findViewById(R.id.loadtips);
        loadTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadTips.setBaseText("加载中");
				// Posting defers the reload until after the click handler returns.
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadData(false);
					}
				});
			}
		});
        cataPager = (ViewPager) findViewById(R.id.cata_viewpager);
        topicLayout = (GridLayout) findViewById(R.id.topic_layout);
        
        // 位置刷新
        if (cityChangeReceiver == null) {
    		cityChangeReceiver = new RefreshReceiver(this);
    		IntentFilter filter = new IntentFilter();
    		filter.addAction("tg_cityswich_ok");
    		registerReceiver(cityChangeReceiver, filter);
    	}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views, and loadData(true) runs last
		// because it uses loadTips and pullScrollView.
		setContentLayout(R.layout.week_recommend_activity);
        setHeaderTitle(getString(R.string.app_name));
        initNavigation();
		initViews();
		loadData(true);
	}
	
	@Override
	protected void handleNavigation(int navi) {
		// Only codes 1, 2, 3 and 9 open a screen; any other value does nothing.
		if (navi == 1) {
			ToastUtil.openCategory(this);
		} else if (navi == 3) {
			ToastUtil.openNearby(this);
		} else if (navi == 2) { // map
			startActivity(new Intent(this, MyMapActivity.class));
		} else if (navi == 9) {
			startActivity(new Intent(this, QrToProduct.class));
		}
	}
	
	@Override
    protected void onDestroy() {
    	if (cityChangeReceiver != null) {
    		unregisterReceiver(cityChangeReceiver);
    	}    	
    	super.onDestroy();
    }
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean handled = false;
	        
	        // Back is consumed: the app exits and cleans up instead of running the default back
	        // handling. Other keys go to the superclass.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	ToastUtil.exitApp(this);
	        	ToastUtil.cleanUpOnExit(this);
	        	handled = true;
	        } else {
	        	handled = super.onKeyDown(keyCode, event);
	        }
	        
	        return handled;
	    }
    
    void showWeekRecommend(ProductListParser result){
    	// An empty page shows the empty text and leaves the previous deals and adapter untouched.
    	// The loading tips hide in both cases.
    	if(result.productPage.items.size()<1){
    		emptyText.setVisibility(View.VISIBLE);
    	} else {
    		emptyText.setVisibility(View.GONE);
    		deals = result.productPage.items;
    		dealAdapter.setItems(deals);
    		dealAdapter.notifyDataSetChanged();
    	}
    	loadTips.setVisibility(View.GONE);
    	loadTips.stopAnimation();
    }
    
    void showAdverts(final BannerPage advertData){
    	advertPager.setAdapter(new AdvertPagerAdapter(this, advertData));
        advertIndicator.setViewPager(advertPager);
        // Consuming every touch keeps the indicator from handling touches itself.
        advertIndicator.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        // time is multiplied by 1000, so 5 becomes an interval of 5000.
        advertPager.setInterval(advertData.time * 1000);
        advertPager.startAutoScroll();
        // The pager starts at page index 100 rather than 0.
        advertPager.setCurrentItem(100);
        advertPager.setOnly(ToastUtil.sizeOf(advertData.banners) < 2);
        // With fewer than two banners the pager's touches are consumed, so a single banner cannot
        // be swiped. With two or more, the listener returns false.
        advertPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return ToastUtil.sizeOf(advertData.banners) < 2;
			}
		});
    }
    
    void loadData(boolean retry){
    	loadTips.setVisibility(View.VISIBLE);
    	loadTips.startAnimation();
        // The network check applies only when retry is false, as with a pull or a tap. The first
        // load from onCreate passes true and starts the tasks anyway.
        if(!ToastUtil.isNetworkAvailable(WeekRecommendActivity.this)&&!retry){
        	loadTips.stopAnimation();
    		loadTips.setBaseText(getString(R.string.netover_again));
    		pullScrollView.onRefreshComplete();
    		pullScrollView.invalidate();
    	} else if(!topicLoaded||!dealsLoaded||!advertLoaded||!cataLoaded) {
    		pullScrollView.onRefreshComplete();
    		pullScrollView.invalidate();
    	} else {
    		// Both constant conditions are true, so all four tasks start; every task except the
    		// deals task receives retry.
    		new WeekRecommendLoadTask(WeekRecommendActivity.this).execute(new Void[0]);
    		if("1".equals("1"))
        		new AdvertLoadTask(WeekRecommendActivity.this,retry).execute(new Void[0]);
    		
    		new CategoryLoadTask(WeekRecommendActivity.this,retry).execute(new Void[0]);
    		if("1".equals("1"))
    			new SpecialTopicLoadTask(WeekRecommendActivity.this,retry).execute(new Void[0]);
    	}
    	
    }
    
    private void initDisplayOptions() {
        // Images show a square placeholder while loading and a thumbnail placeholder for empty or
        // failed URIs, and are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }
    
    /** Forgets the loads under way, so that a new load is not refused. */
    final void resetLoadState(){
    	topicLoaded = dealsLoaded = advertLoaded = cataLoaded = true;
    }
    
    final void onLoadFinished(){
    	// The refresh spinner stops only when every one of the four flags is true.
    	if(dealsLoaded&&topicLoaded&&advertLoaded&&cataLoaded){
    		pullScrollView.onRefreshComplete();
    		pullScrollView.invalidate();
    	}
    }
}

/*
 * Exercises the home screen and the topic list under Robolectric against a fresh StubServer after
 * a handshake, with no login. Helpers read the advert pager, the first page of the category pager
 * and the weekly deal grid. next checks only where an intent goes and returns it, without building
 * the target screen. The tests cover where each home entry leads, which sections come from a cache
 * until a pull or a city switch, and how the topic list pages and refreshes.
 */
package net.teldemex.tg.function.deal;

import static net.teldemex.tg.AppTestSupport.click;
import static net.teldemex.tg.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.gou00.www.R;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;

import net.teldemex.tg.AppTestSupport;
import net.teldemex.tg.DealActivity;
import net.teldemex.tg.GeneralWebView;
import net.teldemex.tg.MainTabActivityb;
import net.teldemex.tg.citylist.CityListActivity;
import net.teldemex.tg.function.category.AllCategoryActivity;
import net.teldemex.tg.function.map.MyMapActivity;
import net.teldemex.tg.qrcode.QrToProduct;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.adapter.AdvertPagerAdapter;
import net.teldemex.tg.service.model.Category3;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
	}

	private static WeekRecommendActivity openHome() {
		WeekRecommendActivity home = Robolectric.buildActivity(WeekRecommendActivity.class).setup().get();
		settle();
		return home;
	}

	private static int banners(Activity home) {
		// Counts the adverts held by the pager's adapter, not only the pages it has created.
		return ((AdvertPagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager_advert)).getAdapter()).size();
	}

	private static GridView categories(Activity home) {
		// The category pager's first child is the grid of its first page.
		return (GridView) ((ViewPager) home.findViewById(R.id.cata_viewpager)).getChildAt(0);
	}

	private static GridView weekDeals(Activity home) {
		return (GridView) home.findViewById(R.id.gv_week_deal);
	}

	/**
	 * Asserts the started intent's target and returns it so its extras can be read; the target
	 * screen is never built.
	 */
	private static Intent next(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Finds a banner page by its content description; returns null when no page matches.
	 */
	private static View banner(Activity home, String text) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager_advert);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (text.equals(pager.getChildAt(i).getContentDescription())) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	private static ArrayList<View> views(View in, String text, int flags) {
		ArrayList<View> found = new ArrayList<View>();
		in.findViewsWithText(found, text, flags);
		return found;
	}

	private static final String EXTRA = "net.teldemex.tg.intent.extra.";

	@Test
	public void homeShowsTheCitysPageAndOpensItsEntries() {
		MainTabActivityb main = Robolectric.buildActivity(MainTabActivityb.class).setup().get();
		// The tab activity starts on its "home" tab.
		assertEquals("home", shadowOf(main.getTabHost()).getCurrentTabSpec().getTag());
		WeekRecommendActivity home = openHome();
		assertEquals(2, banners(home));
		// Four categories come first, and the all-categories entry sits at position 4.
		assertEquals("4 categories and the total entry last", "全部分类", ((Category3) categories(home).getItemAtPosition(4)).name);
		ViewGroup topics = (ViewGroup) home.findViewById(R.id.topic_layout);
		assertEquals(2, topics.getChildCount());
		assertEquals("best sellers first", 3, weekDeals(home).getCount());
		// A row built outside a layout already has a positive image height, which shows the height
		// comes from the grid's width.
		assertTrue("the grid's width sizes the image", weekDeals(home).getAdapter().getView(0, null, weekDeals(home)).findViewById(R.id.image).getLayoutParams().height > 0);

		weekDeals(home).performItemClick(null, 0, 0);
		assertEquals("1001", next(home, DealDetailActivity.class).getStringExtra(EXTRA + "DEALID"));
		// The advert named 火锅节 opens deal 1001, the same deal as the first weekly row.
		banner(home, "火锅节").performClick();
		assertEquals("1001", next(home, DealDetailActivity.class).getStringExtra(EXTRA + "DEALID"));
		categories(home).performItemClick(null, 0, 0);
		assertEquals("美食", ((Category3) next(home, DealActivity.class).getSerializableExtra(EXTRA + "EXTRA_CATEGORY")).name);
		// Position 4, the all-categories entry, opens the category screen and not a deal list.
		categories(home).performItemClick(null, 4, 4);
		next(home, AllCategoryActivity.class);
		topics.getChildAt(0).performClick();
		assertEquals("1", next(home, TopicListActivity.class).getStringExtra(EXTRA + "DID"));
		topics.getChildAt(1).performClick();
		assertEquals("http://www.groupbuy.example/vip", next(home, GeneralWebView.class).getStringExtra(EXTRA + "EXTRA_URL"));
		click(home, R.id.more_deal);
		next(home, DealActivity.class);

		click(home, R.id.nav_category);
		next(home, AllCategoryActivity.class);
		click(home, R.id.nav_map);
		next(home, MyMapActivity.class);
		click(home, R.id.nav_nearby);
		next(home, MyMapActivity.class);
		click(home, R.id.nav_qr);
		next(home, QrToProduct.class);
		click(home, R.id.nav_city);
		Intent city = next(home, CityListActivity.class);
		// Building the city list fails with an InflateException; three causes down, its stack
		// passes through QuickAlphabeticBar.initPaints.
		Throwable stop = assertThrows(InflateException.class, () -> Robolectric.buildActivity(CityListActivity.class, city).setup());
		assertTrue("the city list stops at the letter bar's hidden colour", Arrays.toString(stop.getCause().getCause().getCause().getStackTrace()).contains("QuickAlphabeticBar.initPaints"));

		// The back key finishes the home screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void advertsAndCategoriesComeFromTheCacheUntilAPullOrACitySwitch() throws Exception {
		// The first visit fills the cache; the seed is then changed by removing an advert and a
		// category and renaming the first topic.
		openHome();
		server.seed.getJSONArray("adverts").remove(0);
		server.seed.getJSONArray("categories").remove(4);
		server.seed.getJSONArray("specials").getJSONObject(0).put("name", "甜点专题");
		WeekRecommendActivity home = openHome();
		// A second visit still shows 2 adverts and 5 categories from the cache, but the new topic
		// name appears, so topics are fetched again.
		assertEquals(2, banners(home));
		assertEquals(5, categories(home).getCount());
		assertEquals("topics are not kept", 1, views(home.findViewById(R.id.topic_layout), "甜点专题", View.FIND_VIEWS_WITH_TEXT).size());

		((PullToRefreshScrollView) home.findViewById(R.id.pull_scrollview)).setRefreshing();
		// After the pull, the adverts and categories match the changed seed: 1 and 4.
		settle();
		assertEquals(1, banners(home));
		assertEquals(4, categories(home).getCount());

		// Storing city 2 in the default preferences and sending the switch broadcast reloads the
		// page for that city: one advert, 观影季, and one weekly deal.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("myCityId", "2").commit();
		home.sendBroadcast(new Intent("tg_cityswich_ok"));
		settle();
		assertEquals(1, banners(home));
		assertNotNull(banner(home, "观影季"));
		assertEquals("a week of one deal", 1, weekDeals(home).getCount());
		assertEquals(View.GONE, home.findViewById(R.id.empty_text).getVisibility());
	}

	@Test
	public void topicListPagesItsDeals() throws Exception {
		// Clones the deal at index 1 ten times as 200 to 209 and appends each to the first topic's
		// products.
		for (int i = 0; i < 10; i++) {
			server.seed.getJSONArray("deals").put(new JSONObject(server.seed.getJSONArray("deals").getJSONObject(1).toString()).put("id", "20" + i));
			server.seed.getJSONArray("specials").getJSONObject(0).getJSONArray("products").put("20" + i);
		}
		Intent intent = new Intent().putExtra(EXTRA + "DID", "1").putExtra(EXTRA + "EXTRA_TITLE", "美食专题");
		TopicListActivity topic = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
		settle();
		GridView grid = (GridView) topic.findViewById(android.R.id.list);
		// The first page holds 10 items. Laying the grid out tall enough to show its last item
		// loads the next page, which brings the count to 12.
		assertEquals(10, grid.getCount());
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 20000);
		settle();
		assertEquals("the last item shown loads the next page", 12, grid.getCount());
		// Position 11 opens 209, the last clone, while position 12 is past the end and starts
		// nothing.
		grid.performItemClick(null, 11, 11);
		assertEquals("209", next(topic, DealDetailActivity.class).getStringExtra(EXTRA + "DEALID"));
		grid.performItemClick(null, 12, 12);
		assertNull("past the last item", shadowOf(topic).getNextStartedActivity());

		((PullToRefreshGridView) topic.findViewById(R.id.deal_list)).setRefreshing();
		// A pull reloads from the first page, so the count goes back to 10.
		settle();
		assertEquals(10, grid.getCount());

		// Without a DID extra the screen shows the error toast and hides its loader, and a pull
		// does not stay refreshing.
		topic = Robolectric.buildActivity(TopicListActivity.class).setup().get();
		assertEquals("专题异常，请稍后查看", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, topic.findViewById(R.id.data_load).getVisibility());
		((PullToRefreshGridView) topic.findViewById(R.id.deal_list)).setRefreshing();
		assertFalse(((PullToRefreshGridView) topic.findViewById(R.id.deal_list)).isRefreshing());
	}
}

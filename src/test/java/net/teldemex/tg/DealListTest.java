/*
 * Exercises the deal list screen against the seeded stub server. It covers opening the list from
 * the all-categories index, paging on pull, and reacting to broadcasts for push messages,
 * favourite changes and city switches. It also covers narrowing the list through the sort,
 * category and area dialogs. The expected ids and counts come from the server's seed data, so a
 * change to the seed moves them.
 */
package net.teldemex.tg;

import static net.teldemex.tg.AppTestSupport.click;
import static net.teldemex.tg.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.gou00.www.R;
import cn.jpush.android.api.JPushInterface;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.CategoryIndexView;
import net.teldemex.tg.function.category.AllCategoryActivity;
import net.teldemex.tg.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DealListTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
	}

	/**
	 * The first page loads asynchronously after setup, so the screen is settled before it is
	 * returned.
	 */
	private static DealActivity open(Intent intent) {
		DealActivity deals = Robolectric.buildActivity(DealActivity.class, intent).setup().get();
		settle();
		return deals;
	}

	private static String first(DealActivity deals) {
		return deals.dealAdapter.getItemAt(0).id;
	}

	/** Picks the item of the filter's dialog. */
	private static void filter(DealActivity deals, int button, int item) {
		// The item is picked from the latest alert, so the button click must open that dialog
		// first. Settling afterwards lets the reload finish.
		click(deals, button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		settle();
	}

	@Test
	public void aCategoryOfAllCategoriesListsItsDeals() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ToastUtil.openCategory(host);
		AllCategoryActivity all = Robolectric.buildActivity(AllCategoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		CategoryIndexView food = (CategoryIndexView) ((LinearLayout) all.findViewById(R.id.category_container)).getChildAt(0);
		assertEquals("the header and a row: 全部, 火锅, 甜点 and a blank", 5, food.getChildCount());
		// Child 0 is the header and child 1 the all entry, so child 2 is the first real
		// sub-category.
		food.getChildAt(2).performClick();
		DealActivity deals = open(shadowOf(all).getNextStartedActivity());
		assertEquals("火锅", ((Button) deals.findViewById(R.id.toolbar_bt_category)).getText().toString());
		assertEquals(1, deals.dealAdapter.getCount());
		assertEquals("1001", first(deals));
	}

	@Test
	public void dealsPageOnPullAndFollowThePushTheFavouritesTheFiltersAndTheCity() throws Exception {
		// Adds 11 copies of the fourth seeded deal with ids 2010 to 2020 and prices 110 to 120, so
		// the list needs more than one page.
		for (int i = 10; i < 21; i++) {
			server.seed.getJSONArray("deals").put(new JSONObject(server.seed.getJSONArray("deals").getJSONObject(3).toString()).put("id", "20" + i).put("price", 100 + i));
		}
		DealActivity deals = open(new Intent());
		assertEquals(10, deals.dealAdapter.getCount());
		deals.pullRefreshGrid.setRefreshing();
		settle();
		// The first page holds 10 deals and the second pull adds the remaining 4. A third pull
		// finds none and leaves the count at 14.
		assertEquals("the next page joins the first", 14, deals.dealAdapter.getCount());
		deals.pullRefreshGrid.setRefreshing();
		settle();
		assertEquals("没有更多团购了", ShadowToast.getTextOfLatestToast());
		assertEquals(14, deals.dealAdapter.getCount());

		// A push broadcast switches the sort to newest and reloads from page one. The count drops
		// back to 10, and 2020, the last deal added, comes first.
		deals.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED));
		settle();
		assertEquals("最新", ((Button) deals.findViewById(R.id.toolbar_bt_sort)).getText().toString());
		assertEquals("the newest first, from the first page", "2020", first(deals));
		assertEquals(10, deals.dealAdapter.getCount());
		deals.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_CHANGE_COLLECTION").putExtra("net.teldemex.tg.intent.extra.DEALID", "2020")
				.putExtra("net.teldemex.tg.intent.extra.EXTRA_COLLECTION_CHANGED", true));
		settle();
		// The favourite broadcast for 2020 with the changed flag set marks the loaded item in
		// place.
		assertTrue(deals.dealPage.items.get(0).favorite);

		filter(deals, R.id.toolbar_bt_sort, 1);
		assertEquals("the cheapest first", "1002", first(deals));
		filter(deals, R.id.toolbar_bt_category, 1);
		assertEquals("美食 with its sub-categories", 2, deals.dealAdapter.getCount());
		// This click comes before the areas are loaded and so gives the loading toast. The settle
		// inside click lets them load, so the next filter call finds the dialog.
		click(deals, R.id.toolbar_bt_area);
		assertEquals("获取商区数据中,请稍后！", ShadowToast.getTextOfLatestToast());
		filter(deals, R.id.toolbar_bt_area, 2);
		assertEquals("海淀区", ((Button) deals.findViewById(R.id.toolbar_bt_area)).getText().toString());
		assertEquals(1, deals.dealAdapter.getCount());
		filter(deals, R.id.toolbar_bt_category, 2);
		assertEquals("no deal of 电影 in 海淀区", 0, deals.dealAdapter.getCount());
		deals.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_CHANGE_COLLECTION").putExtra("net.teldemex.tg.intent.extra.DEALID", "2020"));
		settle();
		// With no deals listed, dealPage is null, and a favourite broadcast without the flag
		// leaves it null.
		assertEquals("a favourite changed while no page is loaded", null, deals.dealPage);

		// City id 2 is stored before the city-switch broadcast. The area resets to the whole city
		// while the category filter stays.
		PreferenceManager.getDefaultSharedPreferences(deals).edit().putString("myCityId", "2").commit();
		deals.sendBroadcast(new Intent("tg_cityswich_ok"));
		settle();
		assertEquals("全城", ((Button) deals.findViewById(R.id.toolbar_bt_area)).getText().toString());
		assertEquals("电影 in all of 上海", "1003", first(deals));
	}
}

/*
 * Checks the deal page, the screens it opens, and favourites under Robolectric against a fresh
 * StubServer after a handshake; only the favourites test logs in, and only partway through.
 * openDeal fetches the product through ApiClient and opens its page with ToastUtil.openDeal, the
 * same way a deal list does, and CartTest reuses it. The favourites test shows that a visitor's
 * favourite is kept on the device and appears in an already open list after it resumes, while a
 * logged-in user's favourites go to the server's seed. After logout and a new login, only the
 * visitor's favourite is synced back.
 */
package net.teldemex.tg.function.deal;

import static net.teldemex.tg.AppTestSupport.click;
import static net.teldemex.tg.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gou00.www.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.AccountTest;
import net.teldemex.tg.AppTestSupport;
import net.teldemex.tg.MyAccountActivity;
import net.teldemex.tg.MyActivity_;
import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.collection.CollectionListActivity;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.album.DealAlbumActivity_;
import net.teldemex.tg.function.evaluation.EvaluationActivity;
import net.teldemex.tg.function.order.SubmitOrderActivity;
import net.teldemex.tg.function.seller.SellerDetailActivity;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.model.Product;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DealTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
	}

	/** The deal's page as a deal list opens it, with the deal the list holds. */
	public static DealDetailActivity openDeal(String id) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", id));
		// The product is fetched directly with an id pair, so the page opens with the deal data a
		// list would already hold.
		Product deal = ApiClient.getInstance(RuntimeEnvironment.getApplication()).fetchProductDetail(pairs).product;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ToastUtil.openDeal(host, deal, id);
		DealDetailActivity page = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		settle();
		return page;
	}

	/**
	 * Unlike the address tests, this follows activities started without a result request.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return screen;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The favourites' list under its pull header. */
	private static ListView favourites(Activity favourites) {
		return ((PullToRefreshListView) favourites.findViewById(R.id.order_list)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// Header views count as adapter items, so they are subtracted to leave only data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	@Test
	public void dealPageShowsTheDealAndOpensItsParts() throws Exception {
		// Adds a single purchase note to the first deal, and a score-3 comment on another deal by
		// the same seller, so the seller's totals include it.
		server.seed.getJSONArray("deals").getJSONObject(0).put("needknow", new JSONObject().put("reminder", "需预约"));
		server.seed.getJSONArray("comments").put(new JSONObject().put("product_id", "1002").put("score", 3));
		DealDetailActivity page = openDeal("1001");
		assertEquals("老北京火锅双人套餐", text(page, R.id.title));
		assertEquals("the seller's deals and the scores of their comments", "4.0分", text(page, R.id.seller_score));
		assertEquals(4f, page.sellerRatingBar.getRating(), 0f);
		assertEquals("全部商品 4 全部评论 3", text(page, R.id.all_seller_deal_count) + " " + text(page, R.id.all_seller_comment_count));
		assertEquals("a single note is shown", 1, ((ViewGroup) page.purchaseNotesContainer.getChildAt(0)).getChildCount());
		assertEquals("99", text(page, R.id.price));
		assertEquals("已售320,剩余100", text(page, R.id.sales));
		assertEquals("2人评价", text(page, R.id.rating_count));
		// The recommendations grid stays empty because its request stops, as the message says.
		assertEquals("the recommendations stop at RecommendTask's hidden literal", 0, ((GridView) page.findViewById(R.id.recommend_layout)).getCount());

		// Pulling to refresh reloads the page, and settle lets the refresh finish.
		page.refreshScrollView.setRefreshing();
		settle();
		assertFalse(page.refreshScrollView.isRefreshing());

		click(page, R.id.pic);
		ViewGroup album = (ViewGroup) ((ViewGroup) next(page, DealAlbumActivity_.class).findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("one image view an image", 2, ((ViewGroup) album.getChildAt(0)).getChildCount());
		click(page, R.id.rating);
		assertEquals(2, ((ListView) next(page, EvaluationActivity.class).findViewById(R.id.list)).getCount());
		click(page, R.id.all_seller_container);
		assertEquals("老北京火锅(三里屯店)", text(next(page, SellerDetailActivity.class), R.id.name));
		click(page, R.id.buy);
		assertEquals(SubmitOrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void favouritesFollowTheServerForAUserAndTheCacheForAVisitor() throws Exception {
		// The controller is kept so the list can be paused and resumed after a favourite is added,
		// which makes it reload.
		ActivityController<CollectionListActivity> kept = Robolectric.buildActivity(CollectionListActivity.class).setup();
		assertEquals(View.VISIBLE, kept.get().findViewById(R.id.empty).getVisibility());
		DealDetailActivity page = openDeal("1002");
		// As a visitor, saving the deal shows the success toast and stores it on the device.
		click(page, R.id.menu_collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		kept.pause().resume();
		assertEquals(1, rows(favourites(kept.get())));
		assertEquals(View.GONE, kept.get().findViewById(R.id.empty).getVisibility());

		AccountTest.login("demo", "123456");
		page = openDeal("1001");
		// Logged in, saving sends a change broadcast and writes one entry to the server's
		// favorites.
		click(page, R.id.menu_collect);
		assertEquals("net.teldemex.tg.action.ACTION_CHANGE_COLLECTION", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals(1, server.seed.getJSONArray("favorites").length());
		assertTrue(openDeal("1001").deal.favorite);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ToastUtil.openFavorites(host);
		CollectionListActivity favourites = next(host, CollectionListActivity.class);
		ListView list = favourites(favourites);
		assertEquals(1, rows(list));
		// Position 1 is the first data row, because the pull header sits at position 0.
		list.performItemClick(null, 1, 1);
		assertEquals("1001", shadowOf(favourites).getNextStartedActivity().getStringExtra("net.teldemex.tg.intent.extra.DEALID"));

		// Tapping the collect button again removes the favourite on the server and shows the
		// cancel toast.
		click(page, R.id.menu_collect);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.seed.getJSONArray("favorites").length());
		ToastUtil.openFavorites(host);
		assertEquals(View.VISIBLE, next(host, CollectionListActivity.class).findViewById(R.id.empty).getVisibility());

		// its page was opened twice: after logout and login the sync puts back only the visitor's 1002
		MyActivity_ my = Robolectric.buildActivity(MyActivity_.class).setup().get();
		// Logs out through the account screen; tapping group orders afterwards asks for a login,
		// and the OK result fed back starts the sync.
		click(my, R.id.logined_container);
		click(Robolectric.buildActivity(MyAccountActivity.class, shadowOf(my).getNextStartedActivityForResult().intent).setup().get(), R.id.logout);
		click(my, R.id.group_order_container);
		Intent login = shadowOf(my).getNextStartedActivityForResult().intent;
		AccountTest.login("demo", "123456");
		shadowOf(my).receiveResult(login, Activity.RESULT_OK, null);
		settle();
		assertEquals(1, server.seed.getJSONArray("favorites").length());
		assertEquals(1002, server.seed.getJSONArray("favorites").getJSONObject(0).getInt("pid"));
	}
}

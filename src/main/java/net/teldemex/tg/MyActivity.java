/*
 * Builds the "my" tab in one of two states. Logged in, it shows name, level icon, balance, score
 * and seller entries; logged out, it shows a login button and the count of locally cached
 * favorites. The subclass MyActivity_ binds the views and click handlers and then calls initViews,
 * which creates the notice dialog and calls refreshUserInfo. Returning from login with RESULT_OK
 * starts an account refresh and sends each cached favorite to the server before the cache is
 * cleared, while result 5 from the account screen reloads the user data. onCreate registers a
 * TokenErrorReceiver and onDestroy removes it.
 */
package net.teldemex.tg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gou00.www.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.cache.DataCache;
import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.service.model.CollectionData;
import net.teldemex.tg.service.model.UserInfo;
import net.teldemex.tg.function.cart.CartListActivity;
import net.teldemex.tg.function.game.shake.ShakeRedActivity;
import net.teldemex.tg.function.order.OrderListTabActivity;
import net.teldemex.tg.function.verify.VerifyCouponActivity;
import net.teldemex.tg.function.yungou.MyYungouActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity
public class MyActivity extends BaseActivity{

	/** The plain lookup the generated MyActivity_ finds its views with (HasViews). */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
	
	@ViewById
	TextView couponCountText;

	@ViewById(R.id.login)
	Button loginButton;

	@ViewById(R.id.coupon)
	LinearLayout couponContainer;
	@ViewById(R.id.qr_scanning)
	LinearLayout qrScanningContainer;
	@ViewById(R.id.group_order_container)
	LinearLayout groupOrderContainer;
	@ViewById(R.id.group_cart_container)
	LinearLayout groupCartContainer;
	@ViewById(R.id.logined_container)
	LinearLayout loggedInContainer;
	@ViewById(R.id.has_not_login_container)
	LinearLayout notLoggedInContainer;
	@ViewById(R.id.favorite_container)
	LinearLayout favoriteContainer;
	@ViewById(R.id.group_scoremall_container)
	LinearLayout groupScoremallContainer;
	@ViewById(R.id.group_sign_container)
	LinearLayout groupSignContainer;
	@ViewById(R.id.seller_receipt)
	View sellerReceiptView;
	@ViewById(R.id.seller_features)
	View sellerFeaturesView;
	@ViewById(R.id.lottery)
	LinearLayout lotteryContainer;
	@ViewById(R.id.wap_scanning)
	LinearLayout wapScanningContainer;
	@ViewById(R.id.group_my_seller)
	LinearLayout sellerContainer;
	
	
	@ViewById(R.id.username)
	TextView usernameView;
	@ViewById(R.id.balance)
	TextView balanceView;
	@ViewById
	TextView scoreView;
	
	@ViewById(R.id.lottery_count)
	TextView lotteryCountView;
	
	@ViewById(R.id.coupon_count_container)
	FrameLayout couponCountFrame;
	@ViewById(R.id.coupon_progress)
	ProgressBar couponProgress;
	@ViewById(R.id.favorite_progress)
	ProgressBar favoriteProgress;
	@ViewById(R.id.favorite_count)
	TextView favoriteCountView;
	@ViewById(R.id.coupon_count)
	TextView couponCountView;
	@ViewById(R.id.paid_order_count)
	TextView paidOrderCountView;
	AlertDialog cancelDialog;
	/**
	 * Kept so that onDestroy unregisters the same instance that onCreate registered.
	 */
	TokenErrorReceiver receiver;
	private Context context = this;
	
	private void setUserLevelIcon(int level) {
		// Looks up a drawable by name at run time; for example, level 3 looks up ic_user_lv3. An
		// unknown name yields id 0, which leaves the right-hand icon empty.
		usernameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResources().getIdentifier("ic_user_lv" + level, "drawable", getPackageName()), 0);
	}
	
	/**
	 * 判断是否已经登陆，如果没有登陆跳转至登陆界面
	 */
	private boolean redirectIfNotLoggedIn(){
		// Returns true when the user is not logged in and the login screen has just been started,
		// so a caller can stop at once.
		boolean flag=ServiceHolder.hasService(this);
		if(!flag) ToastUtil.startLogin(this);
		return !flag;
	}
	
	private void refreshUserInfo() {
		// info is read before the login check, but it is used only inside the logged-in branch.
		UserInfo info = ServiceHolder.getService(this);
		if (ServiceHolder.hasService(this)) {
			// Seller entries show when roleId is set and either roleType is "seller" or roleId is
			// "6". For example, roleType "buyer" with roleId "6" shows them, while a null roleId
			// hides them whatever the roleType.
			if(info.roleId!=null&&("seller".equals(info.roleType) || info.roleId.equals("6"))){
				sellerContainer.setVisibility(View.VISIBLE);
			}else{
				sellerContainer.setVisibility(View.GONE);
			}
			// This is the loading state: spinners are visible and the count views are hidden.
			// showCountsView reverses the swap.
			couponProgress.setVisibility(View.VISIBLE);
			favoriteProgress.setVisibility(View.VISIBLE);
			favoriteCountView.setVisibility(View.GONE);
			couponCountView.setVisibility(View.GONE);
			couponCountFrame.setVisibility(View.VISIBLE);
			usernameView.setText(info.name);
			if(info.level!=null){
				setUserLevelIcon(info.level);
			}
			// The formatted amount is passed twice: once into the account_balance format string,
			// and once as the substring to highlight within the result.
			ToastUtil.setHighlightText(this, balanceView, String.format(getResources().getString(R.string.account_balance), ToastUtil.formatAmount(info.money)), ToastUtil.formatAmount(info.money));
			if(info.score!=null){
				ToastUtil.setHighlightText(this, scoreView, String.format(getResources().getString(R.string.account_score), ToastUtil.formatAmount(info.score)), ToastUtil.formatAmount(info.score));
			}
			loggedInContainer.setVisibility(View.VISIBLE);
			notLoggedInContainer.setVisibility(View.GONE);
			paidOrderCountView.setVisibility(View.GONE);
		} else {
			// When logged out, the favorites count comes only from the local cache; for example,
			// three cached items show "3".
			favoriteCountView.setText(String.valueOf(getCollection().items.size()));
			sellerContainer.setVisibility(View.GONE);
			notLoggedInContainer.setVisibility(View.VISIBLE);
			loggedInContainer.setVisibility(View.GONE);
			couponCountFrame.setVisibility(View.GONE);
			favoriteProgress.setVisibility(View.INVISIBLE);
			paidOrderCountView.setVisibility(View.GONE);
			lotteryCountView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Redraws the views first, then starts one CollectionSyncTask per cached item, each with a
	 * single pid pair. The cache is cleared once all tasks have been started, not when they
	 * finish, so every read in the loop still finds the cached list.
	 */
	final void syncCollection(){
		refreshUserInfo();
		if(getCollection().items.size()>0){
			for(int i=0;i<getCollection().items.size();i++){
				List<NameValuePair> pairList=new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("pid",getCollection().items.get(i).id));
				new CollectionSyncTask(this).execute(pairList);
			}
			clearCollectionCache();
		}
	}
	
	/**
	 * Falls back to an empty CollectionData when the cache has nothing under the key, so callers
	 * can read items.size() without a null check.
	 */
	private CollectionData getCollection(){
		CollectionData collection = null;
		if("DataCache.collection" != null && !TextUtils.isEmpty("DataCache.collection")){
			collection = (CollectionData) DataCache.getInstance(this).get("DataCache.collection");
		}
		if(collection == null){
			collection = new CollectionData();
		}
		return collection;
	}
	
	private void clearCollectionCache(){
		DataCache.getInstance(this).remove("DataCache.collection");
	}
	
	/**
	 * Reverses the loading state set in refreshUserInfo: the spinners go away, and the counts and
	 * the lottery count become visible.
	 */
	final void showCountsView() {
		lotteryCountView.setVisibility(View.VISIBLE);
		couponProgress.setVisibility(View.GONE);
		favoriteProgress.setVisibility(View.GONE);
		
		couponCountView.setVisibility(View.VISIBLE);
		paidOrderCountView.setVisibility(View.VISIBLE);
		favoriteCountView.setVisibility(View.VISIBLE);
	}
	
	@Click({R.id.yungou_container,R.id.coupon, R.id.group_order_container, R.id.wap_scanning, R.id.lottery,
				R.id.group_sign_container, R.id.group_scoremall_container, R.id.logined_container,
				R.id.qr_scanning, R.id.seller_receipt,R.id.group_shank_container,R.id.group_cart_container,
				R.id.seller_features})
	public void myClick(View v){
		// Every view handled here requires login. When the user is not logged in, the login screen
		// starts and nothing else happens.
		if(redirectIfNotLoggedIn()) return;
		switch (v.getId()) {
		case R.id.coupon:
			// Starts CartListActivity with the boolean extra ARG1 set to true.
			Intent intent=new Intent(this,CartListActivity.class);
			intent.putExtra("net.teldemex.tg.intent.extra.ARG1", true);
			startActivity(intent);
			break;
		case R.id.group_shank_container:
			ToastUtil.launch(this, ShakeRedActivity.class);
			break;
		case R.id.group_cart_container:
			ToastUtil.openCart(this);
			break;
		case R.id.qr_scanning:
			ToastUtil.openQrScanner(this);
			break;
		case R.id.group_order_container:
			ToastUtil.launch(this, OrderListTabActivity.class);
			break;
		case R.id.wap_scanning:
			ToastUtil.launch(this, VerifyCouponActivity.class);
			break;
		case R.id.yungou_container:
			ToastUtil.launch(this, MyYungouActivity.class);
		   break;
		case R.id.seller_receipt:
			// The seller pages and the score mall open in GeneralWebView, with the current API
			// token appended as the token query parameter.
			Intent receiptIntent = new Intent(this, GeneralWebView.class);
			receiptIntent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", getResources().getString(R.string.seller_receipt));
			receiptIntent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "https://www.groupbuy.example/index.php?mod=wap&code=proceeds&appcode=YOUR_APP_CODE&token="+ApiClient.getInstance(MyActivity.this).getToken());
			startActivity(receiptIntent);
			break;
		case R.id.seller_features:
			Intent featuresIntent = new Intent(this, GeneralWebView.class);
			featuresIntent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", getString(R.string.seller_features));
			featuresIntent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "https://www.groupbuy.example/m.php?mod=seller&code=h5_seller_ckticket&appcode=YOUR_APP_CODE&token="+ApiClient.getInstance(MyActivity.this).getToken());
			startActivity(featuresIntent);
			break;
		case R.id.logined_container:
			ToastUtil.openAccount(this);
			break;
		case R.id.group_sign_container:
			// Sends the current user's id, and depends on the login check above for ServiceHolder
			// to hold a user.
			SignInTask signInTask=new SignInTask(this);
			List<NameValuePair> pairList=new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("id",ServiceHolder.getService(MyActivity.this).id));
			signInTask.execute(pairList);
			break;
		case R.id.group_scoremall_container:
			Intent intent1 = new Intent(this, GeneralWebView.class);
			intent1.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", getString(R.string.score_mall));
			intent1.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "https://www.groupbuy.example/index.php?mod=creditmall&code=goods&op=list&3g=1&appcode=YOUR_APP_CODE&token="+ApiClient.getInstance(MyActivity.this).getToken());
			startActivity(intent1);
			break;
		case R.id.lottery:
			ToastUtil.launch(this, PrizeListActivity.class);
			break;
		}
	};
 	
	@AfterViews
	void initViews() {
		boolean flag = "1".equals("0");
		if(flag){
			sellerReceiptView.setVisibility(View.GONE);
		}
		if(flag){
			findViewById(R.id.group_my_score).setVisibility(View.GONE);
		}
		if(flag){
			View view= findViewById(R.id.group_shank_container);
			view.setVisibility(View.GONE);
		}
		if(flag){
			sellerFeaturesView.setVisibility(View.GONE);
		}
		// Built once, with only an OK button and set not cancelable, so that button is the one way
		// to close it.
		cancelDialog=new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				cancelDialog.cancel();
			}
		}).create();
		// Runs after MyActivity_ has bound the views, so the fields used by refreshUserInfo are
		// set by then.
		refreshUserInfo();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code, so any child activity that returns
		// RESULT_OK takes this path.
		switch (resultCode) {
		case RESULT_OK:
			// If the user is logged in on return, starts AccountRefreshTask and syncs the cached
			// favorites; if still logged out, only redraws the logged-out view.
			if (ServiceHolder.hasService(this)) {
				new AccountRefreshTask(this).execute();
				syncCollection();
			}else{
				refreshUserInfo();
			}
			break;
		// MyAccountActivity sets code 5 when it is left by the back key.
		case 5:
			reloadUserData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.fragment_user_main);
		setMainTitle(R.string.menu_user);
		// Listens for the token-error action for the whole life of the activity, from onCreate
		// until onDestroy.
		receiver=new TokenErrorReceiver(this);
		IntentFilter filter=new IntentFilter();
		filter.addAction("net.teldemex.tg.action.ACTION_TOKEN_ERROR");
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and handed to ToastUtil.onBackKey, so the default finish never
		// runs from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.onBackKey(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Does nothing when logged out; otherwise redraws from the stored UserInfo and starts a server
	 * refresh.
	 */
	public void reloadUserData() {
		//判断是否登陆
		if (ServiceHolder.hasService(this)) {
			refreshUserInfo();
			new AccountRefreshTask(this).execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * MyActivity_ attaches this to the login button; it runs without the login check that myClick
	 * performs.
	 */
	@Click
	void onLoginClick() {
		ToastUtil.startLogin(this);
	}
	
	/**
	 * MyActivity_ attaches this to favorite_container, and it opens favorites with no login check.
	 */
	@Click
	void onFavoritesClick() {
		ToastUtil.openFavorites(this);
	}
	
	/**
	 * MyActivity_ attaches this to the view with id more, and it also needs no login.
	 */
	@Click
	void onMoreClick() {
		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
	}
}

package net.teldemex.tg;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TabHost;

import cn.gou00.www.R;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.function.cart.CartListActivity;
import net.teldemex.tg.function.deal.WeekRecommendActivity;
import net.teldemex.tg.service.parser.VersionResponse;

/**
 * The main tab host. It also checks for a new version and hands the answer to
 * VersionUpdateReceiver.
 */
public class MainTabActivityb extends TabActivity {

	private VersionUpdateReceiver versionReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		getTabHost().addTab(getTabHost().newTabSpec("home").setIndicator(getString(R.string.home))
				.setContent(new Intent(this, WeekRecommendActivity.class)));
		getTabHost().addTab(getTabHost().newTabSpec("deals").setIndicator(getString(R.string.deal_list))
				.setContent(new Intent(this, DealActivity.class)));
		getTabHost().addTab(getTabHost().newTabSpec("cart").setIndicator(getString(R.string.shoping_cart))
				.setContent(new Intent(this, CartListActivity.class)));
		getTabHost().addTab(getTabHost().newTabSpec("user").setIndicator(getString(R.string.menu_user))
				.setContent(new Intent(this, MyActivity_.class)));
		// the user tab shows the counts and balance of the moment each time it is chosen
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tests for MyActivity, which the generated MyActivity_ also passes.
				if (getCurrentActivity() instanceof MyActivity) {
					((MyActivity) getCurrentActivity()).reloadUserData();
				}
			}
		});
		versionReceiver = new VersionUpdateReceiver(this);
		// One receiver handles both the new version and the failed check.
		IntentFilter filter = new IntentFilter("net.teldemex.tg.action.NEW_VERSION");
		filter.addAction("net.teldemex.tg.action.NEW_VERSION_FAIL");
		registerReceiver(versionReceiver, filter);
		// The start-up check is "auto", so a failed check stays silent.
		checkVersion("auto");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(versionReceiver);
		super.onDestroy();
	}

	public void checkVersion(String mode) {
		checkVersion(this, mode);
	}

	/**
	 * Asks the server for the newest release and hands it to the tab host's receiver; mode "manual"
	 * also reports an app that is up to date, or a check that failed (NEW_VERSION_FAIL).
	 */
	public static void checkVersion(final Context context, final String mode) {
		// Static and needing only a context, so MoreActivity can run it too. The answer reaches
		// the tab host only while its receiver is registered.
		new AsyncTask<Void, Void, VersionResponse>() {
			@Override
			protected VersionResponse doInBackground(Void... params) {
				return ApiClient.getInstance(context).fetchVersion();
			}

			@Override
			protected void onPostExecute(VersionResponse response) {
				// Any status other than "ok" counts as a failed check.
				if (response.status.equals("ok")) {
					// The mode travels with the answer, so the receiver can tell the start-up
					// check from a check made by hand.
					context.sendBroadcast(new Intent("net.teldemex.tg.action.NEW_VERSION")
							.putExtra("net.teldemex.tg.intent.extra.VERSION", response.version)
							.putExtra("net.teldemex.tg.intent.extra.MODE", mode));
				} else if (mode.equals("manual")) {
					context.sendBroadcast(new Intent("net.teldemex.tg.action.NEW_VERSION_FAIL"));
				}
			}
		}.execute();
	}
}

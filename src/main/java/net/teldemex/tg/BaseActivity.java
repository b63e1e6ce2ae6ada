package net.teldemex.tg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gou00.www.R;

import net.teldemex.tg.citylist.CityListActivity;
import net.teldemex.tg.common.cache.DataCache;

/**
 * A screen with the app's title bar above its content. The bar's back button sends message 4 to
 * onMessage and button 4 to onTitleButtonClick; its right button is button 5.
 */
public class BaseActivity extends Activity {

	/**
	 * Made on the first showProgress and reused afterwards, so each new message replaces the
	 * previous one in the same dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Guards the base layout: a subclass may call a title or content setter before its own
	 * onCreate reaches this class.
	 */
	private boolean hasBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ensureBase();
	}

	/** The title bar and the content frame, set up once, also for a screen that fills them before onCreate. */
	private void ensureBase() {
		if (hasBase) {
			return;
		}
		hasBase = true;
		// Calls super, so a subclass's override of setContentView cannot take the place of the
		// base layout.
		super.setContentView(R.layout.base);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order of the back button: the message hook, then the hook the back key also
				// reaches, then button 4, which finishes the screen by default.
				onMessage(4);
				onBackPressedResult(KeyEvent.KEYCODE_BACK);
				onTitleButtonClick(4);
			}
		});
		findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleButtonClick(5);
			}
		});
	}

	/** Puts the layout below the title bar. */
	public void setContentLayout(int layoutId) {
		ensureBase();
		// The layout goes into base_content, below the title bar, instead of replacing the whole
		// view.
		getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.base_content));
		// set once more, so that a screen made by AndroidAnnotations (MyActivity_) binds its views
		setContentView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
	}

	public void setTitleText(String title) {
		ensureBase();
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	public void setTitleText(int titleId) {
		setTitleText(getString(titleId));
	}

	public void setHeaderTitle(String title) {
		setTitleText(title);
	}

	public void setHeaderTitle(int titleId) {
		setTitleText(titleId);
	}

	public void setDetailTitle(int titleId) {
		setTitleText(titleId);
	}

	public void setPageTitle(int titleId) {
		setTitleText(titleId);
	}

	public void setPageTitle(String title) {
		setTitleText(title);
	}

	/** The title of a main tab, which has no back button. */
	public void setMainTitle(int titleId) {
		setTitleText(titleId);
		// A main tab hides the back button, so neither onMessage(4) nor onTitleButtonClick(4) can
		// come from the bar.
		findViewById(R.id.title_back).setVisibility(View.GONE);
	}

	/** The title above a back button, which goes to onBackPressedResult like the back key. */
	public void setTitleWithBack(int titleId) {
		setTitleText(titleId);
	}

	public void setBackTitle(int titleId) {
		setTitleText(titleId);
	}

	public void setRightButton(String text) {
		ensureBase();
		Button right = (Button) findViewById(R.id.title_right);
		right.setText(text);
		right.setVisibility(View.VISIBLE);
	}

	/** The title bar is set up with the screen. */
	public void initTitleBar() {
		ensureBase();
	}

	/**
	 * Shows the navigation of a main screen in place of the back button: the chosen city, which
	 * opens the city list, and the entries 1 (categories), 2 (map), 3 (nearby) and 9 (QR code),
	 * which go to handleNavigation.
	 */
	public void initNavigation() {
		ensureBase();
		// The navigation takes the back button's place in the bar.
		findViewById(R.id.title_back).setVisibility(View.GONE);
		findViewById(R.id.title_navigation).setVisibility(View.VISIBLE);
		showCityName();
		findViewById(R.id.nav_city).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this, CityListActivity.class));
			}
		});
		// ids and entries pair up by index, so both arrays must keep the same length and order.
		int[] ids = { R.id.nav_category, R.id.nav_map, R.id.nav_nearby, R.id.nav_qr };
		final int[] entries = { 1, 2, 3, 9 };
		for (int i = 0; i < ids.length; i++) {
			// Copied into a final local in each pass, so each listener keeps its own entry.
			final int entry = entries[i];
			findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleNavigation(entry);
				}
			});
		}
	}

	private void showCityName() {
		// With no city chosen, the bar shows the choose-city prompt.
		String city = ((TeldeMexApplication) getApplication()).getCityName();
		((Button) findViewById(R.id.nav_city)).setText(city == null ? getString(R.string.choose_city) : city);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only screens showing the navigation refresh the name, which may have changed in the city
		// list. hasBase comes first because the bar's views exist only after the base layout.
		if (hasBase && findViewById(R.id.title_navigation).getVisibility() == View.VISIBLE) {
			showCityName();
		}
	}

	/** An entry of the navigation: 1 categories, 2 map, 3 nearby, 9 QR code. */
	protected void handleNavigation(int navi) {
	}

	/** The answer kept under the key; null when none is kept. */
	public Object getCachedData(String key) {
		return DataCache.getInstance(this).get(key);
	}

	/** Keeps the answer under the key; with push it also survives a restart. */
	public void cacheResponse(boolean push, Object response, String key) {
		DataCache.getInstance(this).put(key, response, push);
	}

	/** The spinner of the title bar. */
	public ProgressBar getLoadingBar() {
		return (ProgressBar) findViewById(R.id.title_loading);
	}

	/** A progress dialog with the message, until hideProgress. */
	public void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void showLoading(String message) {
		showProgress(message);
	}

	public void showLoading() {
		showProgress(getString(R.string.loading));
	}

	public void hideLoading() {
		hideProgress();
	}

	public void hideProgress() {
		// Does nothing before the first showProgress.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void dismissLoading() {
		hideProgress();
	}

	public void dismissProgress() {
		hideProgress();
	}

	/** Hands each key to the screen's key hooks; the back key still closes the screen. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every hook sees every key, not only the back key. The super call then lets the back key
		// close the screen as usual.
		handleKey(keyCode);
		handleKeyCode(keyCode);
		handleKeyDown(keyCode);
		onBackKey(keyCode);
		onBackPressedResult(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	protected void handleKey(int keyCode) {
	}

	protected void handleKeyCode(int keyCode) {
	}

	protected void handleKeyDown(int keyCode) {
	}

	protected void onBackKey(int keyCode) {
	}

	protected void onBackPressedResult(int keyCode) {
	}

	/** A button of the title bar: 4 is back, 5 the right button. */
	protected void onTitleButtonClick(int button) {
		// Only button 4 closes the screen by default; button 5 does nothing unless a subclass
		// handles it.
		if (button == 4) {
			finish();
		}
	}

	/** A message of the title bar: 4 is the back button. */
	protected void onMessage(int what) {
	}
}

/*
 * One button starts CacheClearTask with this screen. The other runs the shared version check in
 * "manual" mode, so an app that is already up to date, or a check that failed, is reported too.
 */
package net.teldemex.tg;

import android.os.Bundle;
import android.view.View;

import cn.gou00.www.R;

/**
 * More: clears the image cache and checks for a new version by hand.
 */
public class MoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.more);
		setTitleText(R.string.more);
		findViewById(R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CacheClearTask(MoreActivity.this, MoreActivity.this).execute(new Void[0]);
			}
		});
		findViewById(R.id.check_version).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainTabActivityb.checkVersion(MoreActivity.this, "manual");
			}
		});
	}

	/**
	 * Shows the progress dialog with the cache clearing message.
	 */
	void showProgress() {
		showProgress(getString(R.string.clearing_cache));
	}
}

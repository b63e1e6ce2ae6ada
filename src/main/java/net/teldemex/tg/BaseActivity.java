package net.teldemex.tg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gou00.www.R;

/**
 * A screen with the app's title bar above its content. The bar's back button sends message 4
 * to onMessage.
 */
public class BaseActivity extends Activity {

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.base);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMessage(4);
			}
		});
	}

	/** Puts the layout below the title bar. */
	public void setContentLayout(int layoutId) {
		getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.base_content));
	}

	public void setTitleText(int titleId) {
		((TextView) findViewById(R.id.title_text)).setText(titleId);
	}

	public void setTitleText(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	/** The spinner of the title bar. */
	public ProgressBar getLoadingBar() {
		return (ProgressBar) findViewById(R.id.title_loading);
	}

	public void setDetailTitle(int titleId) {
		setTitleText(titleId);
	}

	public void setPageTitle(int titleId) {
		setTitleText(titleId);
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
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void dismissProgress() {
		hideProgress();
	}

	/** Hands each key to the screen's key hooks; the back key still closes the screen. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		handleKey(keyCode);
		onBackKey(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	protected void handleKey(int keyCode) {
	}

	protected void onBackKey(int keyCode) {
	}

	/** A message of the title bar: 4 is the back button. */
	protected void onMessage(int what) {
	}
}

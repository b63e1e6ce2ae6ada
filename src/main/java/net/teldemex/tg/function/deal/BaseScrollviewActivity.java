package net.teldemex.tg.function.deal;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.gou00.www.R;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.common.views.DealDeatilScrollView;

/**
 * A page in a pull-to-refresh scroll view with a bar at the bottom and menu buttons in the title
 * bar: back (4), collect (6) and share (7) go to onMenuAction.
 */
public class BaseScrollviewActivity extends BaseActivity implements View.OnClickListener {

	PullToRefreshScrollView refreshScrollView;
	ViewGroup bottomContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.scroll_base);
		// Subclassed so that the refreshable view is a DealDeatilScrollView rather than a plain
		// ScrollView.
		refreshScrollView = new PullToRefreshScrollView(this) {
			@Override
			protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
				return new DealDeatilScrollView(context);
			}
		};
		((ViewGroup) findViewById(R.id.scroll_container)).addView(refreshScrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bottomContainer = (ViewGroup) findViewById(R.id.bottom_container);
	}

	/**
	 * This is not called from onCreate. The collect and share buttons get their listener only when
	 * a page calls it.
	 */
	public void initMenuButtons() {
		findViewById(R.id.menu_collect).setOnClickListener(this);
		findViewById(R.id.menu_share).setOnClickListener(this);
	}

	/** A progress dialog while the page works; hideProgress closes it. */
	public void showLoadingDialog(String message) {
		showProgress(message);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menu_collect) {
			onMenuAction(6);
		} else if (v.getId() == R.id.menu_share) {
			onMenuAction(7);
		}
	}

	@Override
	protected void onTitleButtonClick(int button) {
		// Only title button 4 becomes a menu action; every other button keeps the base behaviour.
		if (button == 4) {
			onMenuAction(4);
		} else {
			super.onTitleButtonClick(button);
		}
	}

	/**
	 * Empty here; a page overrides it to act on 4, 6 and 7.
	 */
	protected void onMenuAction(int menuId) {
	}

	/**
	 * Empty by default.
	 */
	protected void reloadDeal() {
	}
}

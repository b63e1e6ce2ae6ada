package net.teldemex.tg.common.views;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The deal page's scroll view: it tells its listener where it is scrolled to.
 */
public class DealDeatilScrollView extends ScrollView {

	private ScrollListener scrollListener;

	/**
	 * Only this constructor exists, so the view cannot be inflated from XML, which needs (Context,
	 * AttributeSet).
	 */
	public DealDeatilScrollView(Context context) {
		super(context);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// Only the vertical offset in pixels is passed on.
			scrollListener.onScrolled(t);
		}
	}
}

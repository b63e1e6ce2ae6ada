package net.teldemex.tg.common.views;

/**
 * Told the scroll position of a DealDeatilScrollView.
 */
public interface ScrollListener {

	/**
	 * Called with the current vertical scroll position y.
	 */
	void onScrolled(int y);
}

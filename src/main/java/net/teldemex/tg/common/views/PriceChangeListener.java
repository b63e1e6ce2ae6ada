package net.teldemex.tg.common.views;

/**
 * Told by GoodsNumCountView when the number changes, and of the price text it makes.
 */
public interface PriceChangeListener {

	/**
	 * nowNum is the counter's number after the change.
	 */
	void onNumChanged(int nowNum);

	void onPriceChanged(String priceText);
}

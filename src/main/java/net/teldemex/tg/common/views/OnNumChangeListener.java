package net.teldemex.tg.common.views;

/**
 * A screen with a subtotal that follows a GoodsNumCountView: the counter's price text is the
 * subtotal.
 */
public interface OnNumChangeListener extends PriceChangeListener {

	void setSubtotalText(String text);

	/**
	 * Every price change is shown as the subtotal, unchanged.
	 */
	@Override
	default void onPriceChanged(String priceText) {
		setSubtotalText(priceText);
	}
}

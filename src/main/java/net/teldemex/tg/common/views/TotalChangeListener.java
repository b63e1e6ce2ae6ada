package net.teldemex.tg.common.views;

/**
 * The settle screen: a changed subtotal of an item updates the total.
 */
public interface TotalChangeListener extends SubtotalChangeListener {

	void updateTotal();

	/**
	 * Every changed subtotal leads to a full updateTotal call.
	 */
	@Override
	default void onSubtotalChanged() {
		updateTotal();
	}
}

package net.teldemex.tg.common.views;

/**
 * Told when the subtotal of a CartOrderItemView changes.
 */
public interface SubtotalChangeListener {

	/**
	 * Carries no value, so the listener reads the new subtotal itself.
	 */
	void onSubtotalChanged();
}

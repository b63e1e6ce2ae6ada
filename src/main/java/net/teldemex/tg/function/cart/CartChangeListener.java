package net.teldemex.tg.function.cart;

/**
 * The cart screen's answer to the rows' buttons: a new quantity, one more (deleteItem, as the
 * cart server adds one for a call without a quantity), one less ("1") or away ("0").
 */
interface CartChangeListener {

	void updateNum(int itemPosition, int num);

	void deleteItem(int itemPosition);

	void onNumChanged(int position, String cnInc);

	/** A quantity of 0 asks for one more. */
	default void onAdd(int position, int num) {
		// The quantity 0 goes to deleteItem, never to updateNum.
		if (num == 0) {
			deleteItem(position);
		} else {
			updateNum(position, num);
		}
	}

	default void onReduce(int position, int reduce) {
		// The count is sent as text, so onReduce(p, 1) sends "1".
		onNumChanged(position, String.valueOf(reduce));
	}

	default void onRemove(int position) {
		// A change of "0" takes the row away.
		onNumChanged(position, "0");
	}
}

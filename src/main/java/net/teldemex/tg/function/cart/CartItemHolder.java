/*
 * Caches the views of one cart row together with the adapter that owns it, so a recycled row can
 * be rebound without looking its views up again.
 */
package net.teldemex.tg.function.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a cart row. */
class CartItemHolder {
    ImageView image;
    TextView title;
    TextView amount;
    TextView count;
    View decreaseButton;
    View deleteButton;
    TextView goodsNum;
    View increaseButton;
    final CartAdapter adapter;

    CartItemHolder(CartAdapter adapter) {
        this.adapter = adapter;
    }
}

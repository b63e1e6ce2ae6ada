package net.teldemex.tg.function.cart;

import net.teldemex.tg.common.views.PointsLoopView;

/** The "loading more" row at the end of the cart. */
class FooterHolder {
    PointsLoopView loadingView;
    /**
     * The adapter owning this footer; it is fixed at creation.
     */
    final CartAdapter adapter;

    FooterHolder(CartAdapter adapter) {
        this.adapter = adapter;
    }
}

package net.teldemex.tg.common.views;

import net.teldemex.tg.service.model.Category;

/**
 * Listener for PaymentItemView to callback on selected changed
 *
 */
public interface PaymentSelectListener {
    /**
     * Fired when a new payment type is selected
     *
     * @param category The payment type associated with the selected item
     */
    public void onPaymentSelected(Category category);
}

package net.teldemex.tg.payment;

import net.teldemex.tg.GeneralWebView;

/**
 * The Yeepay or Tenpay payment page of an order (EXTRA_URL, EXTRA_TITLE); it returns to the order
 * screen when closed.
 */
public class YeePayWebDialog extends GeneralWebView {
}

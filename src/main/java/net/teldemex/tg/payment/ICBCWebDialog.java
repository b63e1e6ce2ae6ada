package net.teldemex.tg.payment;

import net.teldemex.tg.GeneralWebView;

/**
 * The ICBC payment page of an order (EXTRA_URL); it returns to the order screen when closed.
 */
public class ICBCWebDialog extends GeneralWebView {
}

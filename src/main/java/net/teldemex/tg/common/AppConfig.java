package net.teldemex.tg.common;

/**
 * Settings of the shop that the screens follow; memberLevel "1" opens the cart.
 */
public class AppConfig {

	/**
	 * Null until assigned; null or any value but "1" keeps the cart closed.
	 */
	public static String memberLevel;
}

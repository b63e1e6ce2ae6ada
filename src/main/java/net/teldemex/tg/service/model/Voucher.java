/*
 * A voucher bought with an order: its number, picture and flag, and its buy, begin and end times
 * as strings.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Voucher implements Serializable {

	public String orderId;
	public String productId;
	public String userId;
	public String buyTime;
	public String flag;
	public String overTime;
	public String beginTime;
	public String img;
	public String number;
}

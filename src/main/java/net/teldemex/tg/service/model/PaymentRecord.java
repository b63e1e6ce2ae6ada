/*
 * One payment: order, amount, user, method and times, all held as strings.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class PaymentRecord implements Serializable {

	public String orderId;
	public String money;
	public String createTime;
	public String userId;
	public String payment;
	public String payTime;
	public String id;
}

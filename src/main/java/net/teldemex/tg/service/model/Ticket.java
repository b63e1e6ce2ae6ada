/*
 * A coupon ticket of an order: its number and password, use time and status, the deal it belongs
 * to, and the chosen attribute options, which start empty.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Ticket implements Serializable {

	public String ticketId;
	public String uid;
	public String productId;
	public String orderId;
	public String number;
	public String password;
	public String useTime;
	public String status;
	public String mutis;
	public Product product;
	public ArrayList<CartOrderItem> attributes = new ArrayList<CartOrderItem>();
	public String periodDate;
}

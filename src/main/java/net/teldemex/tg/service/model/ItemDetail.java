/*
 * A deal as listed: name, image, prices, sales counts and status, all held as strings, so callers
 * must parse them before any arithmetic.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class ItemDetail implements Serializable {

	public String id;
	public String flag;
	public String name;
	public String img;
	public String price;
	public String nowPrice;
	public String order;
	public String yungou;
	public String totalSalesNum;
	public String realSalesNum;
	public String remainSalesNum;
	public String status;
	public String display;
}

/*
 * One deal in the cart: price, quantity, the per-order limits onceMin and onceMax, weight with its
 * unit, and its attributes (stuffTypes), which start empty.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CartGoods implements Serializable {

	public String id;
	public Double price;
	public String name;
	public String flag;
	public String sellerId;
	public String imgUrl;
	public Integer quantity;
	public Double weight;
	public String weightUnit;
	public Integer onceMin;
	public String type;
	public Integer onceMax;
	public Integer surplus;
	public ArrayList<CartItem> stuffTypes = new ArrayList<CartItem>();
}

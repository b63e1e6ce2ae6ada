package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * An option of a deal's attribute, or an attribute of an order; perNumber options are priced per
 * unit bought.
 */
public class CartOrderItem implements Serializable {

	public String id;
	public String catId;
	public String name;
	public boolean perNumber;
	public Double price;

	public CartOrderItem() {
	}

	/**
	 * price is boxed from the double, so objects built here always have a price; the no-argument
	 * constructor leaves it null.
	 */
	public CartOrderItem(String id, String catId, String name, double price, boolean perNumber) {
		this.id = id;
		this.catId = catId;
		this.name = name;
		this.price = price;
		this.perNumber = perNumber;
	}

	/**
	 * Returns name, which is null when unset.
	 */
	@Override
	public String toString() {
		return name;
	}
}

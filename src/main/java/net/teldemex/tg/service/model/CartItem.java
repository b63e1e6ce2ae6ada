/*
 * An attribute of a deal, named and tied to productId, with its options in an initially empty
 * list.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItem implements Serializable {

	public String id;
	public String productId;
	public String name;
	public boolean required;
	public ArrayList<CartOrderItem> options = new ArrayList<CartOrderItem>();
}

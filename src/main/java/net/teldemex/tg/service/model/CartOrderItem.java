package net.teldemex.tg.service.model;

import java.io.Serializable;

public class CartOrderItem implements Serializable {

	public String id;
	public String catId;
	public String name;
	public double priceMoves;
	public boolean binding;
	public double price;

	@Override
	public String toString() {
		return name;
	}
}

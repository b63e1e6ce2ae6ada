package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItem2 implements Serializable {

	public String id;
	public Double nowPrice;
	public String flag;
	public String sellerId;
	public String imgUrl;
	public Integer num;
	public Double weight;
	public String weightUnit;
	public Integer onceMin;
	public String type;
	public Integer onceMax;
	public Integer surplus;
	public ArrayList<CartItem> entities = new ArrayList<CartItem>();
}

/*
 * A shop with its contact, location, rating and opening details, plus its deals and comments,
 * which start as empty lists. The coordinates are strings; imgs has no element type and stays null
 * until set.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerInfo implements Serializable {

	public String id;
	public String img;
	public ArrayList imgs;
	public String sellerName;
	public String priceAvg;
	public float commentScore;
	public String sellerAddress;
	public String sellerPhone;
	public String userId;
	public String sellerUrl;
	public String sellerMap;
	public String area;
	public String tradeTime;
	public String category;
	public String street;
	public String commentNums;
	public String longitude;
	public String latitude;
	public String assureMoney;
	public Integer isPaybill;
	public ArrayList<Product> products = new ArrayList<Product>();
	public ArrayList<Comment> comments = new ArrayList<Comment>();
	public String gdistance;
}

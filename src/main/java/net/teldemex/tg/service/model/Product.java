/*
 * A deal with everything the app shows of it: prices, pictures, timing, seller details, stock
 * limits, attributes, packs and reductions. The typed lists start empty, while images, sellerMap
 * and imgs have no element type and stay null until filled. Equality and hash both use id only, so
 * a HashSet or a list lookup matches deals by id even when their other fields differ.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A deal; two deals are equal when they have the same id.
 */
public class Product implements Serializable {

	public String id;
	public Boolean favorite;
	public String name;
	public String flag;
	public double price;
	public double nowPrice;
	public String img;
	public String intro;
	public String type;
	public String content;
	public double weight;
	public String weightUnit;
	public Long timeRemain;
	public String distance;
	public int surplus;
	public String isCountdown;
	public String cue;
	public String yungou;
	public NeedKnow needKnow;
	public ArrayList<ProductTag> tags = new ArrayList<ProductTag>();
	public String category;
	public String city;
	public String cityPlaceRegion;
	public String cityPlaceStreet;
	public ArrayList images;
	public long beginTime;
	public long overTime;
	public double discount;
	public int sellsCount;
	public int succBuyers;
	public String sellerId;
	public String sellerName;
	public String sellerPhone;
	public String sellerAddress;
	public String sellerImg;
	public String sellerComment;
	public String sellerScore;
	public String productCount;
	public ArrayList sellerMap;
	public int onceMax;
	public int onceMin;
	public String localState;
	public String localExtra;
	public String saleStatus;
	public int successNum;
	public int maxNum;
	public boolean multiBuy;
	public boolean allInOne;
	public int succRemain;
	public String postComment;
	public double rebateMoney;
	public int limitLevel;
	public int subSellerCount;
	public String presellText;
	public Integer summaryCount;
	public Double summaryAverage;
	public ArrayList<CartItem> attrs = new ArrayList<CartItem>();
	public ArrayList<Pack> packs = new ArrayList<Pack>();
	public ArrayList<Cut> cuts = new ArrayList<Cut>();
	public ArrayList imgs;
	public String image;
	public String gdistance;

	@Override
	public boolean equals(Object other) {
		// Returns false whenever this id is null, whatever is passed; otherwise it compares the
		// ids with String.equals.
		return other instanceof Product && id != null && id.equals(((Product) other).id);
	}

	@Override
	public int hashCode() {
		// Uses 0 for a null id, which keeps hash codes consistent with equals for deals without an
		// id.
		return id == null ? 0 : id.hashCode();
	}
}

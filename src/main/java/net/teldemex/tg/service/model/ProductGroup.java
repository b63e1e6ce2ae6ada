/*
 * A named group of deals with its picture, type, link and the paging counters of its products
 * list.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductGroup implements Serializable {

	public String id;
	public String name;
	public String intro;
	public String pic;
	public String type;
	public String link;
	public ArrayList<Product> products = new ArrayList<Product>();
	public int total;
	public int perPage;
	public int pageAll;
	public int pageNow;
	public boolean paged;
}

/*
 * A page of shops (SellerInfo) with paging counters; shops starts empty.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopList implements Serializable {

	public Integer total;
	public Integer perPage;
	public Integer pageAll;
	public Integer pageNow;
	public boolean paged;
	public ArrayList<SellerInfo> shops = new ArrayList<SellerInfo>();
}

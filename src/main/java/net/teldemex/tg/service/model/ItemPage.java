/*
 * A page of ItemDetail entries with nullable paging counters; items starts empty.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemPage implements Serializable {

	public Integer total;
	public Integer perPage;
	public Integer pageAll;
	public Integer pageNow;
	public Boolean paged;
	public ArrayList<ItemDetail> items = new ArrayList<ItemDetail>();
}

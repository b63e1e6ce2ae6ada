/*
 * The cart as a page of CartGoods; counters start at 0 and items empty, so an unfilled cart reads
 * as empty.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Cart implements Serializable {

	public Integer totalCount = 0;
	public Integer pageSize = 0;
	public Integer pageCount = 0;
	public Integer page = 0;
	public Boolean paged;
	public ArrayList<CartGoods> items = new ArrayList<CartGoods>();
}

/*
 * A page of favourite deals, as shown by CollectionAdapter; items starts empty.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionData implements Serializable {

	public int total;
	public int perPage;
	public int pageAll;
	public int pageNow;
	public boolean paged;
	public ArrayList<Product> items = new ArrayList<Product>();
}

/*
 * A page of orders; its counters are named pageSize, pageCount and pageIndex, unlike most other
 * pages.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPage implements Serializable {

	public int total;
	public Integer pageSize;
	public Integer pageCount;
	public Integer pageIndex;
	public Boolean pageLabel;
	public ArrayList<Order> items = new ArrayList<Order>();
}

/*
 * A page of vouchers; it adds nextPage and names its counters pageSize, pageCount and currentPage.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VoucherPage implements Serializable {

	public int total;
	public Integer pageSize;
	public Integer pageCount;
	public Integer currentPage;
	public int nextPage;
	public Boolean paged;
	public ArrayList<Voucher> items = new ArrayList<Voucher>();
}

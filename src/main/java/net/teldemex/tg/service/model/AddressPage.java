/*
 * One page of delivery addresses with the server's paging counters; addresses starts empty, not
 * null.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressPage implements Serializable {

	public int total;
	public Integer perPage;
	public Integer pageAll;
	public Integer pageNow;
	public Boolean paged;
	public ArrayList<Address> addresses = new ArrayList<Address>();
}

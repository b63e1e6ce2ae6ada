/*
 * The notes a buyer reads on a deal: valid dates, usable times, reminders and service terms, all
 * as strings.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class NeedKnow implements Serializable {

	public String validDate;
	public String useTime;
	public String unuseTime;
	public String reminder;
	public String sellerService;
	public String distribution;
	public String afterSales;
	public String special;
}

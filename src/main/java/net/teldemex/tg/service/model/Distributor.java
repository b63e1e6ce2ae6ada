/*
 * One distributor: user ids, money totals, registration time, phone and seller mark, all kept as
 * strings.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Distributor implements Serializable {

	public String uid;
	public String userId;
	public String totalMoney;
	public String salaryMoney;
	public String regTime;
	public String phone;
	public String isSeller;
}

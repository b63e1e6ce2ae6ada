/*
 * One commission record: user, deal money, rate, paid amount, type and time, as strings.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class SalaryRecord implements Serializable {

	public String id;
	public String userName;
	public String dealMoney;
	public String salaryPre;
	public String salaryMoney;
	public String type;
	public String addTime;
}

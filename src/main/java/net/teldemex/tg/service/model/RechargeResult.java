/*
 * The result of a recharge: who recharged, the number used, and the prize status, amount, name and
 * money, all as strings.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class RechargeResult implements Serializable {

	public String pid;
	public String uid;
	public String phone;
	public String number;
	public String username;
	public String result;
	public String prizeStatus;
	public String prizeAmount;
	public String prizeName;
	public String prizeMoney;
}

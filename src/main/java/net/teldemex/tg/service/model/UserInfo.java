/*
 * A user's profile: contact data, balance, role, level, and counts of favourites, paid and unpaid
 * orders, refunds, coupons and prizes; the Integer counts may be null.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

	public String email;
	public String phone;
	public String qq;
	public String money;
	public String id;
	public String name;
	public String roleId;
	public String roleType;
	public String lotteryPhone;
	public String score;
	public int favorites;
	public Integer yesPay;
	public Integer noPay;
	public String cartCount;
	public int refund;
	public int coupons;
	public int prizesNum;
	public Integer level;
	public String loginState;
}

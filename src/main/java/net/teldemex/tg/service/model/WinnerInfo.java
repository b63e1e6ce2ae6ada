/*
 * A lottery winner: deal, picture, flag and the winner's names, phone and number;
 * ActivityListParser fills only name, username, phone and number.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class WinnerInfo implements Serializable {

	public String productId;
	public String flag;
	public String name;
	public String img;
	public String yungou;
	public String isZhongJiage;
	public String phone;
	public String number;
	public String username;
}

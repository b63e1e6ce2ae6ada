/*
 * A recharge with its number, flag, result and chosen options, which start as an empty list.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeInfo implements Serializable {

	public String number;
	public String flag;
	public String result;
	public String mutis;
	public ArrayList<CartOrderItem> items = new ArrayList<CartOrderItem>();
}

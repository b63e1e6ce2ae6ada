/*
 * A delivery fee rule: a price for the first unit, a price per continued unit, and a selected
 * mark.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class ExpressFee implements Serializable {

	public String id;
	public String name;
	public int firstUnit;
	public double firstPrice;
	public int continueUnit;
	public double continuePrice;
	public String detail;
	public boolean selected;
}

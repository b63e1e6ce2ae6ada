/*
 * One package of a deal: its name, number and price, as strings.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Pack implements Serializable {

	public String name;
	public String number;
	public String price;
}

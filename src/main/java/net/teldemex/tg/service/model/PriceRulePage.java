/*
 * The list of delivery fee rules, which starts empty rather than null.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PriceRulePage implements Serializable {

	public ArrayList<ExpressFee> rules = new ArrayList<ExpressFee>();
}

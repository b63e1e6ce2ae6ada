/*
 * A reduction amount on a deal with its flag, description and two enable fields.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Cut implements Serializable {

	public double cut;
	public String flag;
	public boolean enable;
	public String desc;
	public Boolean enabled;
}

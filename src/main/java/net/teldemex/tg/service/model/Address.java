package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * A delivery address; two addresses are equal when they have the same id.
 */
public class Address implements Serializable {

	public String id;
	public String owner;
	public String name;
	public String address;
	public String phone;
	/** "province,city,district" */
	public String area;
	public String zipcode;
	public String regionLoc;
	public boolean selected;

	@Override
	public boolean equals(Object other) {
		// Equal by id alone; an Address with a null id equals nothing, not even itself.
		return other instanceof Address && id != null && id.equals(((Address) other).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, consistent with equals.
		return id == null ? 0 : id.hashCode();
	}
}

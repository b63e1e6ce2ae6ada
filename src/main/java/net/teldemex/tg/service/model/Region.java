package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An area: a business district of a city, or a province, city or district of an address; two
 * regions are equal when they have the same name.
 */
public class Region implements Serializable {

	public String id;
	public String name;
	public String code;
	public ArrayList<Street> streets = new ArrayList<Street>();
	public String type;
	public String parentType;
	public String parentId;
	public long timestampUpdate;

	public Region() {
	}

	/**
	 * Built from a name alone, which is all equals compares.
	 */
	public Region(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public boolean equals(Object other) {
		// Equal by name alone, so regions with the same name but a different id or code match; a
		// null name equals nothing.
		return other instanceof Region && name != null && name.equals(((Region) other).name);
	}

	@Override
	public int hashCode() {
		// A null name hashes to 0, consistent with equals.
		return name == null ? 0 : name.hashCode();
	}
}

package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * A category, or a payment method; two are equal when they have the same code.
 */
public class Category implements Serializable {

	public String id;
	public String name;
	public String tips;
	public String code;

	public Category() {
	}

	/**
	 * Built from a code alone, which is all equals compares.
	 */
	public Category(String code) {
		this.code = code;
	}

	@Override
	public boolean equals(Object other) {
		// Equal by code alone; a Category with a null code equals nothing.
		return other instanceof Category && code != null && code.equals(((Category) other).code);
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}
}

/*
 * Base for multi-select operators, holding display text only, with identity equality and a hash
 * built from that text alone.
 */
package com.zoho.creator.cpa.operator;

public class MultiSelectFieldOperator implements FieldOperator {

	private final String dispValue;

	protected MultiSelectFieldOperator(String dispValue) {
		this.dispValue = dispValue;
	}

	@Override
	public String toString() {
		return this.dispValue;
	}

	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For a null text the hash is 31*1+0 = 31.
		result = prime * result + ((dispValue == null) ? 0 : dispValue.hashCode());
		return result;
	}
}

/*
 * Provides the shared operator constants for criteria on ordinary fields, each pairing an integer
 * code with the display text that toString returns. The constructor is protected so
 * DateFieldOperator and TimeFieldOperator can add their own constants built on the same two
 * fields. Equality is by identity, so constants stay distinct even where their codes repeat.
 */
package com.zoho.creator.cpa.operator;

public class BasicFieldOperator implements FieldOperator {

	public static final BasicFieldOperator EQUAL = new BasicFieldOperator(0, "=");
	public static final BasicFieldOperator NOT_EQUAL = new BasicFieldOperator(1, "!=");
	public static final BasicFieldOperator BETWEEN = new BasicFieldOperator(14, "BETWEEN");
	public static final BasicFieldOperator NOT_BETWEEN = new BasicFieldOperator(15, "NOT BETWEEN");
	public static final BasicFieldOperator LIKE = new BasicFieldOperator(2, "LIKE");
	public static final BasicFieldOperator NOT_LIKE = new BasicFieldOperator(3, "NOT LIKE");
	public static final BasicFieldOperator GREATER_THAN = new BasicFieldOperator(5, ">");
	public static final BasicFieldOperator GREATER_EQUAL = new BasicFieldOperator(4, ">=");
	public static final BasicFieldOperator LESS_THAN = new BasicFieldOperator(7, "<");
	public static final BasicFieldOperator LESS_EQUAL = new BasicFieldOperator(6, "<=");

	public static final BasicFieldOperator CONTAINS = new BasicFieldOperator(12, "CONTAINS");
	public static final BasicFieldOperator NOT_CONTAINS = new BasicFieldOperator(13, "NOT CONTAINS");
	public static final BasicFieldOperator IN = new BasicFieldOperator(8, "IN");
	public static final BasicFieldOperator NOT_IN = new BasicFieldOperator(9, "NOT IN");
	public static final BasicFieldOperator STARTS_WITH = new BasicFieldOperator(10, "STARTS WITH");
	public static final BasicFieldOperator ENDS_WITH = new BasicFieldOperator(11, "ENDS WITH");

	/**
	 * The deprecated case-sensitive variants reuse the codes of their plain counterparts, from
	 * EQUAL at 0 through ENDS_WITH at 11, and differ only in their BINARY-prefixed text;
	 * isCaseSensitiveOperator is what tells them apart.
	 */
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_EQUAL = new BasicFieldOperator(0, "BINARY =");
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_NOT_EQUAL = new BasicFieldOperator(1, "BINARY !=");
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_IN = new BasicFieldOperator(8, "BINARY IN");
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_NOT_IN = new BasicFieldOperator(9, "BINARY NOT IN");
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_STARTS_WITH = new BasicFieldOperator(10, "BINARY STARTS WITH");
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_ENDS_WITH = new BasicFieldOperator(11, "BINARY ENDS WITH");

	/**
	 * EXCLUDE_RECORDS shares code 9 with NOT_IN, so getIntValue alone cannot identify an operator.
	 */
	public static final BasicFieldOperator EXCLUDE_RECORDS = new BasicFieldOperator(9, "EXCLUDE RECORDS");

	protected final String dispValue;
	private final Integer intValue;

	public boolean isCaseSensitiveOperator() {
		// Compares by identity against the six deprecated case-sensitive constants, so every other
		// constant, including the subclass ones, returns false.
		if (this.equals(CASE_SENSITIVE_EQUAL) || this.equals(CASE_SENSITIVE_NOT_EQUAL) || this.equals(CASE_SENSITIVE_IN) || this.equals(CASE_SENSITIVE_NOT_IN) || this.equals(CASE_SENSITIVE_STARTS_WITH) || this.equals(CASE_SENSITIVE_ENDS_WITH)) {
			return true;
		}
		return false;
	}

	protected BasicFieldOperator(Integer intValue, String dispValue) {
		this.intValue = intValue;
		this.dispValue = dispValue;
	}

	public Integer getIntValue() {
		return intValue;
	}

	@Override
	public String toString() {
		return this.dispValue;
	}

	/**
	 * Identity comparison keeps each constant unique, so an instance built with the same code and
	 * text would still not be equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For EQUAL, result becomes 31*1+0 = 31, then 31*31 plus the hash of "=" (61) = 1022.
		// Objects that are equal by identity always share a hash.
		result = prime * result + ((intValue == null) ? 0 : intValue.hashCode());
		result = prime * result + ((dispValue == null) ? 0 : dispValue.hashCode());
		return result;
	}
}

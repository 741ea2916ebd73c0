package com.zoho.creator.cpa.operator;

/**
 * This class is used to represent the basic field operators like.
 * <p>
 * Basic logical operators <code>EQUAL</code>,<code>NOT_EQUAL</code>.
 * Basic arithmetic operators <code>GREATER_THAN</code>,<code>GREATER_EQUAL</code>,<code>LESS_THAN</code>,<code>LESS_EQUAL</code>.
 * Basic text operators <code>LIKE</code>,<code>NOT_LIKE</code>
 * Basic set operators <code>IN</code>,<code>NOT_IN</code>
 * </p>
 * 
 */

public class BasicFieldOperator implements FieldOperator {
	// BASIC LOGICAL OPERATORS
	/** To apply the equal operator on field value */
	public static final BasicFieldOperator EQUAL = new BasicFieldOperator(0, "=");
	/** To apply the not equal operator on field value */
	public static final BasicFieldOperator NOT_EQUAL = new BasicFieldOperator(1, "!=");
	/** To apply the between operator on field value */
	public static final BasicFieldOperator BETWEEN = new BasicFieldOperator(14, "BETWEEN");
	/** To apply the not between operator on field value */
	public static final BasicFieldOperator NOT_BETWEEN = new BasicFieldOperator(15, "NOT BETWEEN");

	// BASIC TEXT OPERATORS
	/** To apply the like operator on field value */
	public static final BasicFieldOperator LIKE = new BasicFieldOperator(2, "LIKE");
	/** To apply the not like operator on field value */
	public static final BasicFieldOperator NOT_LIKE = new BasicFieldOperator(3, "NOT LIKE");

	// BASIC ARITHMETIC OPERATORS
	/**
	 * To apply the greater than operator on field value
	 */
	public static final BasicFieldOperator GREATER_THAN = new BasicFieldOperator(5, ">");
	/** To apply the greater equal operator on field value */
	public static final BasicFieldOperator GREATER_EQUAL = new BasicFieldOperator(4, ">=");
	/** To apply the less than operator on field value */
	public static final BasicFieldOperator LESS_THAN = new BasicFieldOperator(7, "<");
	/** To apply the less equal operator on field value */
	public static final BasicFieldOperator LESS_EQUAL = new BasicFieldOperator(6, "<=");

	// BASIC SUB STRING OPERATORS
	/** To apply the contains operator on field value */
	public static final BasicFieldOperator CONTAINS = new BasicFieldOperator(12, "CONTAINS");
	/** To apply the not contains operator on field value */
	public static final BasicFieldOperator NOT_CONTAINS = new BasicFieldOperator(13, "NOT CONTAINS");

	// BASIC SET OPERATORS
	/** To apply the in operator on field value */
	public static final BasicFieldOperator IN = new BasicFieldOperator(8, "IN");
	/** To apply the not in operator on field value */
	public static final BasicFieldOperator NOT_IN = new BasicFieldOperator(9, "NOT IN");

	// BASIC SUB CASE INSENSITIVE STRING OPERATORS
	/** To apply the starts with operator on field value */
	public static final BasicFieldOperator STARTS_WITH = new BasicFieldOperator(10, "STARTS WITH");
	/** To apply the ends with operator on field value */
	public static final BasicFieldOperator ENDS_WITH = new BasicFieldOperator(11, "ENDS WITH");

	/** Case Sensitive Equal Operator */
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_EQUAL = new BasicFieldOperator(0, "BINARY =");
	/** Case Sensitive Not Equal Operator */
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_NOT_EQUAL = new BasicFieldOperator(1, "BINARY !=");
	/** Case Sensitive In Operator */
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_IN = new BasicFieldOperator(8, "BINARY IN");
	/** Case Sensitive Not In Operator */
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_NOT_IN = new BasicFieldOperator(9, "BINARY NOT IN");
	/** Case Sensitive Starts With Operator */
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_STARTS_WITH = new BasicFieldOperator(10, "BINARY STARTS WITH");
	/** Case Sensitive Ends With Operator */
	@Deprecated
	public static final BasicFieldOperator CASE_SENSITIVE_ENDS_WITH = new BasicFieldOperator(11, "BINARY ENDS WITH");

	protected final String dispValue;
	private final Integer intValue;

	/**
	 * Protected so subclasses can define further operator constants. Codes are not unique: each
	 * deprecated case-sensitive operator reuses the code of its plain counterpart, e.g.
	 * CASE_SENSITIVE_EQUAL and EQUAL both carry 0. Codes also do not follow declaration order:
	 * GREATER_THAN is 5 and GREATER_EQUAL is 4.
	 */
	protected BasicFieldOperator(Integer fieldOpr, String dispValue) {
		this.intValue = fieldOpr;
		this.dispValue = dispValue;
	}

	/**
	 * To get the integer value of the Basic Field Operator.
	 * 
	 * @return Returns the integer value of the operator
	 */
	public Integer getIntValue() {
		// The code alone cannot tell a case-sensitive operator from its plain one, so compare
		// instances instead.
		return intValue;
	}

	@Override
	public String toString() {
		// Returns the operator text, e.g. "NOT BETWEEN" or "BINARY IN", not the numeric code.
		return dispValue;
	}

	@Override
	public boolean equals(Object obj) {
		// Identity equality: two instances are equal only if they are the same constant, so EQUAL
		// and CASE_SENSITIVE_EQUAL differ despite sharing code 0.
		return this == obj;
	}

	@Override
	public int hashCode() {
		// Mixes code and display text. Since equals is identity, any hash stays consistent with
		// it, and the display text gives operators sharing a code, such as IN and BINARY IN,
		// different hashes in most cases.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((intValue == null) ? 0 : intValue.hashCode());
		result = prime * result + ((dispValue == null) ? 0 : dispValue.hashCode());
		return result;
	}
}

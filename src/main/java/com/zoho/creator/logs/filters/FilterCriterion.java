package com.zoho.creator.logs.filters;

/**
 * One condition of a log search: field, operator and value, as written into the query string.
 */
public class FilterCriterion {

	private final String field;
	private final String operator;
	private final String value;

	public FilterCriterion(String field, String operator, String value) {
		this.field = field;
		this.operator = operator;
		this.value = value;
	}

	public String getField() {
		return field;
	}

	public String getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return field + " " + operator + " " + value;
	}
}

// Stand-in for the AI service client library's FilterOperator (metadata filter operators of a vector search).
package com.zoho.llm_interface.vector_search;

public enum FilterOperator {
	STRING_EQUAL, STRING_NOT_EQUAL, STRING_CONTAINS, STRING_STARTS_WITH, STRING_ENDS_WITH, BOOLEAN_EQUAL,
	INT_EQUAL, INT_NOT_EQUAL, INT_GREATER_THAN, INT_LESS_THAN, INT_BETWEEN;

	public static FilterOperator fromString(String value) {
		for (FilterOperator operator : values()) {
			if (operator.name().equalsIgnoreCase(value)) {
				return operator;
			}
		}
		throw new IllegalArgumentException("Unknown filter operator: " + value);
	}
}

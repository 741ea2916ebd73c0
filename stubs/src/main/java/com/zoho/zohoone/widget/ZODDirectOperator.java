package com.zoho.zohoone.widget;

// Stand-in for the suite's widget filter operator.
public enum ZODDirectOperator {
	EQUALS,
	NOT_EQUALS,
	IN,
	NOT_IN,
	CONTAINS,
	GREATER_THAN,
	LESS_THAN,
	BETWEEN
}

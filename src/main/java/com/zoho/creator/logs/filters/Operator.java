package com.zoho.creator.logs.filters;

/**
 * The operators of a log filter condition, each as the log search query writes it (see src/main/antlr4/SearchQuery.g4).
 */
public enum Operator
{
	EQUALS("="),
	GREATER_THAN(">"),
	LESS_THAN("<"),
	CONTAINS("contains");

	private final String symbol;

	Operator(String symbol)
	{
		this.symbol = symbol;
	}

	public String getSymbol()
	{
		return symbol;
	}
}

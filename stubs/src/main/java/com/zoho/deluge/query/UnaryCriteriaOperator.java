// Stand-in for the script/workflow engine: UnaryCriteriaOperator (plain replacement written from its callers).
package com.zoho.deluge.query;


public class UnaryCriteriaOperator implements CriteriaOperator {
	public static final UnaryCriteriaOperator IS_TRUE = new UnaryCriteriaOperator("is true");
	public static final UnaryCriteriaOperator NEGATE = new UnaryCriteriaOperator("not");

	private final String symbol;

	private UnaryCriteriaOperator(String symbol) {
		this.symbol = symbol;
	}

	@Override
	public String getCriteriaString() {
		return symbol;
	}

	@Override
	public String toString() {
		return symbol;
	}
}

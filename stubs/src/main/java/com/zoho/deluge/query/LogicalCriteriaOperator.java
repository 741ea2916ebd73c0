// Stand-in for the script/workflow engine: LogicalCriteriaOperator (plain replacement written from its callers).
package com.zoho.deluge.query;


public class LogicalCriteriaOperator implements CriteriaOperator {
	public static final LogicalCriteriaOperator LOGICALAND = new LogicalCriteriaOperator("and");
	public static final LogicalCriteriaOperator LOGICALOR = new LogicalCriteriaOperator("or");

	private final String symbol;

	private LogicalCriteriaOperator(String symbol) {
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

// Stand-in for the script/workflow engine: FunctionExpression (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;


public class FunctionExpression extends DelugeExpression {
	private DelugeExpression[] arguments;
	private String firstChildExpression;

	/** First node of a chained expression. */
	public static class FirstNodeExpression extends DelugeExpression {
	}

	public DelugeExpression[] getArguments() {
		return arguments;
	}

	public String getFirstChildExpression() {
		return firstChildExpression;
	}
}

// Stand-in for the script/workflow engine: DelugeExpression (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;


public class DelugeExpression {
	private int line;

	public Object evaluate(ExecutionContext a0) {
		throw new UnsupportedOperationException("evaluate is not provided by the stand-in engine");
	}

	public int getLine() {
		return line;
	}
}

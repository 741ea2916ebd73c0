// Stand-in for the script/workflow engine: ThisAppVariableExpression (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;


public class ThisAppVariableExpression extends DelugeExpression {
	private Object secondToken;
	private Object thirdToken;

	public Object getSecondToken() {
		return secondToken;
	}

	public Object getThirdToken() {
		return thirdToken;
	}
}

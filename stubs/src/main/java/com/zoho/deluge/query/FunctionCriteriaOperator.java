// Stand-in for the script/workflow engine: FunctionCriteriaOperator (plain replacement written from its callers).
package com.zoho.deluge.query;


public class FunctionCriteriaOperator implements CriteriaOperator {
	private final String functionName;

	public FunctionCriteriaOperator(String functionName) {
		this.functionName = functionName;
	}

	// The function's name, e.g. "startswith".
	@Override
	public String getCriteriaString() {
		return functionName;
	}
}

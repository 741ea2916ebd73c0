// Stand-in for the script/workflow engine: ExecutionContext (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;

import com.zoho.deluge.execute.ExecutionReferencer;

public class ExecutionContext {
	private Object[] ctorArgs;

	private ExecutionReferencer reference;

	public ExecutionContext() {
	}

	public ExecutionContext(ExecutionReferencer a0, ExpressionLevelContext a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public ExecutionReferencer getReference() {
		return reference;
	}
}

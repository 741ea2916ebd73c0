// Stand-in for the script/workflow engine: EvalError (plain replacement written from its callers).
package com.adventnet.workengine.error;


public class EvalError {
	private Object[] ctorArgs;

	public EvalError() {
	}

	public EvalError(String a0) {
		this.ctorArgs = new Object[] {a0};
	}
}

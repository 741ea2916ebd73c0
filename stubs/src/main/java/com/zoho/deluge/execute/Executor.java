// Stand-in for the script/workflow engine: Executor (plain replacement written from its callers).
package com.zoho.deluge.execute;

import java.util.List;

public class Executor {
	public static Executor getInstance(ExecutionReferencer a0) {
		throw new UnsupportedOperationException("getInstance is not provided by the stand-in engine");
	}

	public Object executeUserDefinedWorkflow(String a0, Object a1, List a2) {
		throw new UnsupportedOperationException("executeUserDefinedWorkflow is not provided by the stand-in engine");
	}

	public Object getTransaction(String a0) {
		throw new UnsupportedOperationException("getTransaction is not provided by the stand-in engine");
	}
}

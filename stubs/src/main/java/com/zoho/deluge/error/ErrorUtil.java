// Stand-in for the script/workflow engine: ErrorUtil (plain replacement written from its callers).
package com.zoho.deluge.error;

import com.zoho.deluge.execute.ExecutionReferencer;

public class ErrorUtil {
	/** Raises the error of the running script. */
	public static void fileError(ExecutionException e) {
		throw e;
	}

	public static Object throwLimitError(ExecutionReferencer a0, int a1, int a2, String a3, int a4, boolean a5, Object a6) {
		throw new UnsupportedOperationException("throwLimitError is not provided by the stand-in engine");
	}
}

// Stand-in for the script/workflow engine: WorkFlowExecException (plain replacement written from its callers).
package com.adventnet.workengine.error.exception;


public class WorkFlowExecException extends Exception {
	public WorkFlowExecException() {
		super();
	}

	public WorkFlowExecException(String message) {
		super(message);
	}

	public WorkFlowExecException(String message, Throwable cause) {
		super(message, cause);
	}

	public WorkFlowExecException(Throwable cause) {
		super(cause);
	}
}

// Stand-in for the script/workflow engine: WorkFlowExecException (error raised while a workflow task runs).
package com.adventnet.workengine.error.exception;


public class WorkFlowExecException extends WorkEngineException {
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

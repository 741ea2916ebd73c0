// Stand-in for the script/workflow engine: WorkEngineException (plain replacement written from its callers).
package com.adventnet.workengine.error.exception;


public class WorkEngineException extends Exception {
	private Object realCause;

	public WorkEngineException() {
		super();
	}

	public WorkEngineException(String message) {
		super(message);
	}

	public WorkEngineException(String message, Throwable cause) {
		super(message, cause);
	}

	public WorkEngineException(Throwable cause) {
		super(cause);
	}

	public Object getRealCause() {
		return realCause;
	}
}

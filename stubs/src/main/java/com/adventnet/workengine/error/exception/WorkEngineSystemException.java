// Stand-in for the script/workflow engine: WorkEngineSystemException (plain replacement written from its callers).
package com.adventnet.workengine.error.exception;


public class WorkEngineSystemException extends Exception {
	private String workFlowDetail;

	public WorkEngineSystemException() {
		super();
	}

	public WorkEngineSystemException(String message) {
		super(message);
	}

	public WorkEngineSystemException(String message, Throwable cause) {
		super(message, cause);
	}

	public WorkEngineSystemException(Throwable cause) {
		super(cause);
	}

	public void setWorkFlowDetail(String a0) {
		this.workFlowDetail = a0;
	}
}

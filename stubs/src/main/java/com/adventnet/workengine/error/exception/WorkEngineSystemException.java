// Stand-in for the script/workflow engine: WorkEngineSystemException (error of the engine itself while it runs a workflow).
package com.adventnet.workengine.error.exception;

import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;

public class WorkEngineSystemException extends WorkEngineException {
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

	public WorkEngineSystemException(ErrorCode errorCode, Object[] params) {
		super();
		pushtoErrorStack(new EvalError(errorCode, params));
	}

	public void setWorkFlowDetail(String a0) {
		this.workFlowDetail = a0;
	}

	public String getWorkFlowDetail() {
		return workFlowDetail;
	}
}

// Stand-in for the script/workflow engine: WorkEngineException (base of the engine's errors; keeps the stack of task errors).
package com.adventnet.workengine.error.exception;

import com.adventnet.workengine.error.EvalError;
import java.util.ArrayList;
import java.util.List;

public class WorkEngineException extends Exception {
	private Throwable realCause;
	private final List<EvalError> errorStack = new ArrayList<>();

	public WorkEngineException() {
		super();
	}

	public WorkEngineException(String message) {
		super(message);
	}

	public WorkEngineException(String message, Throwable cause) {
		super(message, cause);
		this.realCause = cause;
	}

	public WorkEngineException(Throwable cause) {
		super(cause);
		this.realCause = cause;
	}

	public Throwable getRealCause() {
		return realCause;
	}

	public void setRealCause(Throwable realCause) {
		this.realCause = realCause;
	}

	/** Adds an error on top of the stack (the latest error comes first). */
	public void pushtoErrorStack(EvalError error) {
		if (error != null) {
			errorStack.add(0, error);
		}
	}

	public List<EvalError> getErrorStack() {
		return errorStack;
	}

	@Override
	public String getMessage() {
		if (!errorStack.isEmpty()) {
			return errorStack.get(0).getMessage();
		}
		return super.getMessage();
	}
}

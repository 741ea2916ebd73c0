// Stand-in for the script/workflow engine: ErrorUtil (turns task errors into exceptions and message lists).
package com.adventnet.workengine.error;

import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import java.util.ArrayList;
import java.util.List;

public class ErrorUtil {
	/** Messages of the exception: its task errors, latest first, or its own message when it has none. */
	public static List<String> getErrorMessage(WorkEngineException a0) {
		List<String> messages = new ArrayList<>();
		if (a0 == null) {
			return messages;
		}
		for (EvalError error : a0.getErrorStack()) {
			messages.add(error.getMessage());
		}
		if (messages.isEmpty()) {
			Throwable cause = a0.getCause();
			String msg = a0.getMessage();
			if (msg == null && cause != null) {
				msg = cause.getMessage() != null ? cause.getMessage() : cause.toString();
			}
			if (msg != null) {
				messages.add(msg);
			}
		}
		return messages;
	}

	/** The exception to throw for a failed task: the given one if it already is one, else a new one caused by it; the error is pushed on it. */
	public static WorkFlowExecException getWorkFlowExecException(Exception a0, EvalError a1) {
		WorkFlowExecException exception;
		if (a0 instanceof WorkFlowExecException) {
			exception = (WorkFlowExecException) a0;
		} else if (a0 == null) {
			exception = new WorkFlowExecException();
		} else {
			exception = new WorkFlowExecException(a0);
			if (a0 instanceof WorkEngineException) {
				for (int i = ((WorkEngineException) a0).getErrorStack().size() - 1; i >= 0; i--) {
					exception.pushtoErrorStack(((WorkEngineException) a0).getErrorStack().get(i));
				}
			}
		}
		exception.pushtoErrorStack(a1);
		return exception;
	}
}

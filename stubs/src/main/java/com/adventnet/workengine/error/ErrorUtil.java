// Stand-in for the script/workflow engine: ErrorUtil (plain replacement written from its callers).
package com.adventnet.workengine.error;

import com.adventnet.workengine.error.exception.WorkEngineException;
import java.util.List;

public class ErrorUtil {
	public static List<String> getErrorMessage(WorkEngineException a0) {
		throw new UnsupportedOperationException("getErrorMessage is not provided by the stand-in engine");
	}

	public static Object getWorkFlowExecException(Exception a0, EvalError a1) {
		throw new UnsupportedOperationException("getWorkFlowExecException is not provided by the stand-in engine");
	}
}

// Stand-in for the script/workflow engine: FunctionDetailInterface (plain replacement written from its callers).
package com.zoho.deluge.function;

import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import java.sql.SQLException;
import java.util.Map;
import org.antlr.runtime.RecognitionException;

public interface FunctionDetailInterface {
	default Resultant execute(RunTimeArg params, ExecutionReferencer referencer) throws Exception {
		throw new UnsupportedOperationException("execute is not provided by the stand-in engine");
	}

	default String getFunctionName() {
		throw new UnsupportedOperationException("getFunctionName is not provided by the stand-in engine");
	}

	default String getNameSpace() {
		throw new UnsupportedOperationException("getNameSpace is not provided by the stand-in engine");
	}

	default Long getFunctionId() {
		throw new UnsupportedOperationException("getFunctionId is not provided by the stand-in engine");
	}

	default String getReturnType() {
		throw new UnsupportedOperationException("getReturnType is not provided by the stand-in engine");
	}

	default String getWorkFlowName(ExecutionReferencer referencer) {
		throw new UnsupportedOperationException("getWorkFlowName is not provided by the stand-in engine");
	}

	default String getScript() {
		throw new UnsupportedOperationException("getScript is not provided by the stand-in engine");
	}

	default void setScript(String executeScript) {
		throw new UnsupportedOperationException("setScript is not provided by the stand-in engine");
	}

	default Map<Integer, String> getparamDetails() {
		throw new UnsupportedOperationException("getparamDetails is not provided by the stand-in engine");
	}
}

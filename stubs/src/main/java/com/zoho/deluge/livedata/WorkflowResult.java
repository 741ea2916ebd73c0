// Stand-in for the script/workflow engine: WorkflowResult (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import java.util.List;

public class WorkflowResult {
	private Long callFunctionId;
	private Object currentLoggerSize;
	/** Calls of a function by itself, by function id; shared with the runs it calls. */
	private java.util.Map<Long, Integer> functionJson = new java.util.HashMap<>();
	private Object loggerLimitExceeded;
	private String returnType;
	private List variables = new java.util.ArrayList();

	public void setCallFunctionId(Long callFunctionId) {
		this.callFunctionId = callFunctionId;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public java.util.Map<Long, Integer> getFunctionJson() {
		return functionJson;
	}

	public Object getCurrentLoggerSize() {
		return currentLoggerSize;
	}

	public Object getLoggerLimitExceeded() {
		return loggerLimitExceeded;
	}

	public ValueInterface getValueObject(String a0) {
		throw new UnsupportedOperationException("getValueObject is not provided by the stand-in engine");
	}

	public Object setCurrentLoggerSize(Object a0) {
		throw new UnsupportedOperationException("setCurrentLoggerSize is not provided by the stand-in engine");
	}

	public Object setLoggerLimitExceeded(Object a0) {
		throw new UnsupportedOperationException("setLoggerLimitExceeded is not provided by the stand-in engine");
	}

	public Long getCallFunctionId() {
		return callFunctionId;
	}

	/** Counts one more call of the function. */
	public void addFunctionJson(Long functionId) {
		functionJson.merge(functionId, 1, Integer::sum);
	}

	public void setFunctionJson(java.util.Map<Long, Integer> functionJson) {
		this.functionJson = functionJson;
	}

	public void addVariable(String a0, LocalValueObject a1) {
		throw new UnsupportedOperationException("addVariable is not provided by the stand-in engine");
	}

	public Object getReferenceForm(String a0) {
		throw new UnsupportedOperationException("getReferenceForm is not provided by the stand-in engine");
	}

	public List getVariables() {
		return variables;
	}
}

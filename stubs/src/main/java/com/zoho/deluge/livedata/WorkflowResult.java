// Stand-in for the script/workflow engine: WorkflowResult (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import java.util.List;

public class WorkflowResult {
	private Long callFunctionId;
	private Object currentLoggerSize;
	private Object functionJson;
	private Object loggerLimitExceeded;
	private String returnType;
	private List variables = new java.util.ArrayList();

	public Object setCallFunctionId(Long a0) {
		throw new UnsupportedOperationException("setCallFunctionId is not provided by the stand-in engine");
	}

	public Object setReturnType(String a0) {
		throw new UnsupportedOperationException("setReturnType is not provided by the stand-in engine");
	}

	public java.util.Map<Long, Object> getFunctionJson() {
		return (java.util.Map<Long, Object>) functionJson;
	}

	public Object getCurrentLoggerSize() {
		return currentLoggerSize;
	}

	public Object getLoggerLimitExceeded() {
		return loggerLimitExceeded;
	}

	public Object getValueObject(String a0) {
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

	public void addFunctionJson(Long a0) {
		throw new UnsupportedOperationException("addFunctionJson is not provided by the stand-in engine");
	}

	public Object setFunctionJson(List a0) {
		throw new UnsupportedOperationException("setFunctionJson is not provided by the stand-in engine");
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

// Stand-in for the AI service client library's agent Context (what an agent operation is about).
package com.zoho.llm_interface.agent;

public class Context {

	private String contextId;
	private Object operationType;

	public String getContextId() {
		return contextId;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	public Object getOperationType() {
		return operationType;
	}

	public void setOperationType(Object operationType) {
		this.operationType = operationType;
	}
}

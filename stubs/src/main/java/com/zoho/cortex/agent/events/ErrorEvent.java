// Stand-in for the agent framework's ErrorEvent (an agent run failed).
package com.zoho.cortex.agent.events;

import com.zoho.cortex.agent.core.ErrorInfo;
import com.zoho.cortex.agent.core.ExecutionMetadata;

public class ErrorEvent {

	private final ErrorInfo error;
	private final ExecutionMetadata metadata;

	public ErrorEvent(ErrorInfo error, ExecutionMetadata metadata) {
		this.error = error;
		this.metadata = metadata;
	}

	public String getError() {
		return error != null ? error.getMessage() : null;
	}

	public ErrorInfo getErrorInfo() {
		return error;
	}

	public ExecutionMetadata getMetadata() {
		return metadata;
	}
}

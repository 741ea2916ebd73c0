// Stand-in for the agent framework's ToolCompletedEvent (a tool run completed).
package com.zoho.cortex.agent.events;

import org.json.JSONObject;

public class ToolCompletedEvent {

	private final long executionId;
	private final String toolName;
	private final JSONObject toolInput;
	private final String toolOutput;
	private final boolean success;
	private final long executionTimeMs;

	public ToolCompletedEvent(long executionId, String toolName, JSONObject toolInput, String toolOutput, boolean success, long executionTimeMs) {
		this.executionId = executionId;
		this.toolName = toolName;
		this.toolInput = toolInput;
		this.toolOutput = toolOutput;
		this.success = success;
		this.executionTimeMs = executionTimeMs;
	}

	public long getExecutionId() {
		return executionId;
	}

	public String getToolName() {
		return toolName;
	}

	public JSONObject getToolInput() {
		return toolInput;
	}

	public String getToolOutput() {
		return toolOutput;
	}

	public boolean isSuccess() {
		return success;
	}

	public long getExecutionTimeMs() {
		return executionTimeMs;
	}
}

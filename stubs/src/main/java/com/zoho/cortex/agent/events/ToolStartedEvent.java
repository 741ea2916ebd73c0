// Stand-in for the agent framework's ToolStartedEvent (a tool run started).
package com.zoho.cortex.agent.events;

import org.json.JSONObject;

public class ToolStartedEvent {

	private final long executionId;
	private final String toolName;
	private final JSONObject toolInput;

	public ToolStartedEvent(long executionId, String toolName, JSONObject toolInput) {
		this.executionId = executionId;
		this.toolName = toolName;
		this.toolInput = toolInput;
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
}

// Stand-in for the agent framework's AgentPausedEvent (an agent run paused for client tools).
package com.zoho.cortex.agent.events;

import org.json.JSONArray;

public class AgentPausedEvent {

	private final long executionId;
	private final JSONArray pendingToolCalls;

	public AgentPausedEvent(long executionId, JSONArray pendingToolCalls) {
		this.executionId = executionId;
		this.pendingToolCalls = pendingToolCalls;
	}

	public long getExecutionId() {
		return executionId;
	}

	public JSONArray getPendingToolCalls() {
		return pendingToolCalls;
	}
}

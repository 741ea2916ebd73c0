// Stand-in for the agent framework's AgentStartedEvent (an agent run started).
package com.zoho.cortex.agent.events;


public class AgentStartedEvent {

	private final long executionId;

	public AgentStartedEvent(long executionId) {
		this.executionId = executionId;
	}

	public long getExecutionId() {
		return executionId;
	}
}

// Stand-in for the agent framework's AgentResumedEvent (a paused agent run resumed).
package com.zoho.cortex.agent.events;


public class AgentResumedEvent {

	private final long executionId;

	public AgentResumedEvent(long executionId) {
		this.executionId = executionId;
	}

	public long getExecutionId() {
		return executionId;
	}
}

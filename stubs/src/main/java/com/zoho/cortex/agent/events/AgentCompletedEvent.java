// Stand-in for the agent framework's AgentCompletedEvent (an agent run completed).
package com.zoho.cortex.agent.events;

import com.zoho.cortex.agent.core.ExecutionMetadata;

public class AgentCompletedEvent {

	private final ExecutionMetadata metadata;

	public AgentCompletedEvent(ExecutionMetadata metadata) {
		this.metadata = metadata;
	}

	public ExecutionMetadata getMetadata() {
		return metadata;
	}
}

// Stand-in for the agent framework's AgentEventListener (callbacks during an agent run).
package com.zoho.cortex.agent.events;

public interface AgentEventListener {

	default void onAgentStarted(AgentStartedEvent event) {
	}

	default void onAgentPaused(AgentPausedEvent event) {
	}

	default void onAgentResumed(AgentResumedEvent event) {
	}

	default void onToolStarted(ToolStartedEvent event) {
	}

	default void onToolCompleted(ToolCompletedEvent event) {
	}

	default void onComplete(AgentCompletedEvent event) {
	}

	default void onError(ErrorEvent event) {
	}
}

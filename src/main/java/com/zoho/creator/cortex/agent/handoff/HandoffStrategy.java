package com.zoho.creator.cortex.agent.handoff;

import com.zoho.cortex.agent.persistence.AgentConversationStore;

/**
 * Strategy interface for handoff execution.
 */
public interface HandoffStrategy {

    /**
     * Execute the handoff operation.
     *
     * @param sourceStore the conversation store to read from
     * @param targetStore the conversation store to write to
     * @param request     the original handoff request
     * @throws Exception if the handoff fails
     */
    void execute(AgentConversationStore sourceStore, AgentConversationStore targetStore,
            HandoffRequest request) throws Exception;
}

/*
 * Builds an AgentConversationStoreImpl for one conversation id, and hands out that same instance
 * both as the full store and as its ConversationReader view, so reads and writes share one object.
 */
package com.zoho.creator.cortex.agent.persistence;

import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.cortex.agent.persistence.ConversationReader;

public class ConversationStoreFactory {

    private final AgentConversationStore store;

    private ConversationStoreFactory(AgentConversationStore store) {
        this.store = store;
    }

    public static ConversationStoreFactory create(long conversationId) throws Exception {
    	AgentConversationStore store =
                new AgentConversationStoreImpl(conversationId);
        return new ConversationStoreFactory(store);
    }

    public ConversationReader getReader() {
        return store;
    }

    public AgentConversationStore getStore() {
        return store;
    }
}

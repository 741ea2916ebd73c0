package com.zoho.creator.metaobject.account.ai.agent;

/**
 * Represents the AI agent with pre-configured system AI agents.
 * It should have enough information on how to access the links with which these 
 * agents are provisioned.
 */
public class SystemAiAgentMeta implements AiAgentMeta {

    private final String linkName;

    /**
     * A system agent is identified only by its link name.
     */
    public SystemAiAgentMeta(String linkName) {
        this.linkName = linkName;
    }

    @Override
    public Type getType() {
        return Type.SYSTEM;
    }

    public String getLinkName() {
        return linkName;
    }
}

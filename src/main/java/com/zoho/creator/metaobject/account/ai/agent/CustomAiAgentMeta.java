/*
 * Holds a custom agent's instructions, properties and configuration, which are fixed at
 * construction. It also holds accessible-form and skill ID sets that getInstance attaches
 * afterwards through the setters.
 */
package com.zoho.creator.metaobject.account.ai.agent;

import java.util.Set;

public class CustomAiAgentMeta implements AiAgentMeta {

    private final String instructions;
    private final int properties;
    private final String configuration;

    /**
     * Both sets stay null until their setter runs, and getInstance calls it only when matching
     * rows exist. Each set is stored and returned as given.
     */
    private Set<Long> accessibleForms;
    private Set<Long> skills;

    public CustomAiAgentMeta(String instructions, int properties, String configuration) {
        this.instructions = instructions;
        this.properties = properties;
        this.configuration = configuration;
    }

    @Override
    public Type getType() {
        return Type.CUSTOM;
    }

    public String getInstructions() {
        return instructions;
    }

    public int getProperties() {
        return properties;
    }

    public String getConfiguration() {
        return configuration;
    }

    public Set<Long> getAccessibleForms() {
        return accessibleForms;
    }

    public Set<Long> getSkills() {
        return skills;
    }
    
    public void setAccessibleForms(Set<Long> accessibleForms) {
    	this.accessibleForms = accessibleForms;
    }
    
    public void setSkills(Set<Long> skills) {
    	this.skills = skills;
    }
}

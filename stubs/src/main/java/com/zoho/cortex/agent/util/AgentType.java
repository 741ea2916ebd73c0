// Stand-in for the agent framework's AgentType (kind of agent).
package com.zoho.cortex.agent.util;

public enum AgentType {
	SYSTEM, CUSTOM;

	public static AgentType fromString(String value) {
		if (value == null) {
			return null;
		}
		for (AgentType item : values()) {
			if (item.name().equalsIgnoreCase(value.trim().replace('-', '_'))) {
				return item;
			}
		}
		return null;
	}
}

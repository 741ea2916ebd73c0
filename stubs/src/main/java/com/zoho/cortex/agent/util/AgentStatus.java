// Stand-in for the agent framework's AgentStatus (status of an agent or task).
package com.zoho.cortex.agent.util;

public enum AgentStatus {
	ENABLED, DISABLED, DEPRECATED;

	public static AgentStatus fromString(String value) {
		if (value == null) {
			return null;
		}
		for (AgentStatus item : values()) {
			if (item.name().equalsIgnoreCase(value.trim().replace('-', '_'))) {
				return item;
			}
		}
		return null;
	}
}

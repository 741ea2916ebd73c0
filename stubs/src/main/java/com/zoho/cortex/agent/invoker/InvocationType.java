// Stand-in for the agent framework's InvocationType (how an agent runs).
package com.zoho.cortex.agent.invoker;

public enum InvocationType {
	NATIVE, ASYNC;

	public static InvocationType fromString(String value) {
		if (value == null) {
			return null;
		}
		for (InvocationType item : values()) {
			if (item.name().equalsIgnoreCase(value.trim().replace('-', '_'))) {
				return item;
			}
		}
		return null;
	}
}

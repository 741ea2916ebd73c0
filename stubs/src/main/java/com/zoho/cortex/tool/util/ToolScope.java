// Stand-in for the agent framework's ToolScope (where a tool may be used).
package com.zoho.cortex.tool.util;

public enum ToolScope {
	GLOBAL, AGENT;

	public static ToolScope fromString(String value) {
		if (value == null) {
			return null;
		}
		for (ToolScope item : values()) {
			if (item.name().equalsIgnoreCase(value.trim().replace('-', '_'))) {
				return item;
			}
		}
		return null;
	}
}

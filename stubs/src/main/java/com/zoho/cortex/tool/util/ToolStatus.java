// Stand-in for the agent framework's ToolStatus (status of a tool).
package com.zoho.cortex.tool.util;

public enum ToolStatus {
	ENABLED, DISABLED, DEPRECATED;

	public static ToolStatus fromString(String value) {
		if (value == null) {
			return null;
		}
		for (ToolStatus item : values()) {
			if (item.name().equalsIgnoreCase(value.trim().replace('-', '_'))) {
				return item;
			}
		}
		return null;
	}
}

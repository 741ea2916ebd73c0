// Stand-in for the agent framework's ToolType (kind of tool).
package com.zoho.cortex.tool.util;

public enum ToolType {
	JAVA_API, REST_API, MCP;

	public static ToolType fromString(String value) {
		if (value == null) {
			return null;
		}
		for (ToolType item : values()) {
			if (item.name().equalsIgnoreCase(value.trim().replace('-', '_'))) {
				return item;
			}
		}
		return null;
	}
}

// Stand-in for the agent framework's ImageProcessingMode (how an agent passes images).
package com.zoho.cortex.agent.core;

public enum ImageProcessingMode {
	INLINE, PROCESS_AS_TOOL;

	public static ImageProcessingMode fromString(String value) {
		if (value == null) {
			return null;
		}
		for (ImageProcessingMode item : values()) {
			if (item.name().equalsIgnoreCase(value.trim().replace('-', '_'))) {
				return item;
			}
		}
		return null;
	}
}

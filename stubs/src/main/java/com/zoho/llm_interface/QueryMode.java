// Stand-in for the AI service client library's QueryMode (how a chat is sent to the model service).
package com.zoho.llm_interface;

public enum QueryMode {
	CHAT, VISION, CHAT_INTERNAL_API, COMPLETION_INTERNAL_API;

	public static QueryMode getInstance(String name) {
		if (name == null) {
			return null;
		}
		for (QueryMode mode : values()) {
			if (mode.name().equalsIgnoreCase(name.trim())) {
				return mode;
			}
		}
		return null;
	}
}

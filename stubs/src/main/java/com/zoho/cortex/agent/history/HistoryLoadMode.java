// Stand-in for the agent framework's HistoryLoadMode (how conversation history is loaded).
package com.zoho.cortex.agent.history;

public enum HistoryLoadMode {
	NONE, FULL, SUMMARY;

	public static HistoryLoadMode fromString(String value) {
		if (value == null) {
			return null;
		}
		for (HistoryLoadMode item : values()) {
			if (item.name().equalsIgnoreCase(value.trim().replace('-', '_'))) {
				return item;
			}
		}
		return null;
	}
}

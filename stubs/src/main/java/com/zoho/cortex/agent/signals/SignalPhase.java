// Stand-in for the agent framework's SignalPhase (phase of a tool signal).
package com.zoho.cortex.agent.signals;

public enum SignalPhase {
	BEFORE_EXECUTION, DURING_EXECUTION, AFTER_EXECUTION_SUCCESS, AFTER_EXECUTION_FAILURE;

	public static SignalPhase fromString(String value) {
		if (value == null) {
			return null;
		}
		for (SignalPhase item : values()) {
			if (item.name().equalsIgnoreCase(value.trim().replace('-', '_'))) {
				return item;
			}
		}
		return null;
	}

	public String getValue() {
		return name().toLowerCase();
	}
}

// Stand-in for the maker's encryption agent settings: whether the agent runs without a key service.
package com.zoho.ear.common.util;

public final class AgentConfiguration {

	private static volatile boolean standAloneMode;

	private AgentConfiguration() {
	}

	public static void setStandAloneMode(boolean value) {
		standAloneMode = value;
	}

	public static boolean isStandAloneMode() {
		return standAloneMode;
	}
}

// Stand-in for the AI service client library's StreamConfig (event streaming settings of an agent).
package com.zoho.cortex.agent.core;

public class StreamConfig {

	private boolean eventsEnabled;
	private boolean tokensEnabled;
	private boolean signalsEnabled;

	public boolean isEventsEnabled() {
		return eventsEnabled;
	}

	public void setEventsEnabled(boolean eventsEnabled) {
		this.eventsEnabled = eventsEnabled;
	}

	public boolean isTokensEnabled() {
		return tokensEnabled;
	}

	public void setTokensEnabled(boolean tokensEnabled) {
		this.tokensEnabled = tokensEnabled;
	}

	public boolean isSignalsEnabled() {
		return signalsEnabled;
	}

	public void setSignalsEnabled(boolean signalsEnabled) {
		this.signalsEnabled = signalsEnabled;
	}

	public static StreamConfig none() {
		return new StreamConfig();
	}

}

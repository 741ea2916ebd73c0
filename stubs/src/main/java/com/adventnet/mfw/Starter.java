// Stand-in for the maker's server Starter: tells whether server start-up has finished.
package com.adventnet.mfw;

public final class Starter {

	private static volatile boolean started;

	private Starter() {
	}

	public static boolean isStarted() {
		return started;
	}

	/** Called by the launcher once start-up is over. */
	public static void setStarted(boolean value) {
		started = value;
	}
}

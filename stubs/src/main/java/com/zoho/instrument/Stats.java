// Stand-in for the maker's metrics: values are written to the "metrics" logger.
package com.zoho.instrument;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Stats {

	private static final Logger LOGGER = Logger.getLogger("metrics");

	public enum Scope {
		JVM, SERVICE, REQUEST
	}

	private Stats() {
	}

	public static void meter(Scope scope, String name, long time, double value) {
		LOGGER.log(Level.FINE, "{0} {1} {2} {3}", new Object[] {scope, name, time, value});
	}
}

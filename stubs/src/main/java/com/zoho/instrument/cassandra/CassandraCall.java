// Stand-in for the maker's timing of a call to the wide-column store: the time of each call goes to the "metrics" logger.
package com.zoho.instrument.cassandra;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraCall {

	private static final Logger LOGGER = Logger.getLogger("metrics");
	private final ThreadLocal<Long> started = new ThreadLocal<>();

	public void start() {
		started.set(System.nanoTime());
	}

	public void complete() {
		Long t = started.get();
		started.remove();
		if (t != null) {
			LOGGER.log(Level.FINE, "store call {0} ms", (System.nanoTime() - t) / 1_000_000.0);
		}
	}
}

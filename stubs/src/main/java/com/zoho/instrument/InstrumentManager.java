// Stand-in for the maker's InstrumentManager: the instrumented request of the current thread.
package com.zoho.instrument;

import java.util.logging.Logger;

public class InstrumentManager {

	private static final Logger LOGGER = Logger.getLogger("instrument");
	private static final ThreadLocal<Request> CURRENT = new ThreadLocal<>();

	/** Starts instrumenting a request on this thread. */
	public static Request startRequest() {
		Request r = new Request();
		CURRENT.set(r);
		return r;
	}

	/** The current thread's request, or null when none is instrumented. */
	public static Request getCurrentRequest() {
		return CURRENT.get();
	}

	/** Logs and ends the current thread's request. */
	public static void endRequest() {
		Request r = CURRENT.get();
		CURRENT.remove();
		if (r != null && r.isInstrumented()) {
			LOGGER.fine(r.toString());
		}
	}
}

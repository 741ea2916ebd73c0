/*
 * Lazily obtains the shared Instrumentation from the agent class on first request and caches it in
 * a static field. If the lookup fails, the failure is logged as severe and the exception is
 * rethrown to the caller.
 */
package com.zoho.creator.cpaimpl.instrumentation;

import com.zoho.commons.agent.ZCLInstrumentation;

import java.lang.instrument.Instrumentation;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InstrumentationGrabber {
	private static final Logger LOGGER = Logger.getLogger("Object Instrumentation");
	private static InstrumentationGrabber singletonObject;
	private static Instrumentation instrumentation;
	private InstrumentationGrabber() throws Exception {
		try {
			instrumentation = ZCLInstrumentation.getInstrumentationInstance();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "CPA Object Instrumentation requires special modifications, please contact performance team");
			throw ex;
		}
	}

	public static Instrumentation getInstance() throws Exception {
		// The constructor fills the static instrumentation field as a side effect. If it throws,
		// singletonObject stays null, so the next call tries again.
		if (singletonObject == null) 
			singletonObject = new InstrumentationGrabber();
		return instrumentation;
	}

}

/*
 * Keeps per-thread records of open connections, input streams and output streams, and reports any
 * left open. Each of three thread-local maps keys a resource object to an optional stack trace.
 * checkForLeak logs the traces from every non-empty map and throws only when a property enables
 * it.
 */
package com.zoho.creator.cda.util;

import com.zoho.creator.cda.exception.ResourceLeakException;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CDAResourceTracker {
	
	private static final Logger LOGGER = Logger.getLogger(CDAResourceTracker.class.getName());
	
	/**
	 * withInitial gives each thread its own empty HashMap, so checkForLeak sees only the calling
	 * thread's entries; nothing in this class clears them.
	 */
	public static final ThreadLocal<Map<Object, Optional<StackTraceElement[]>>> OPEN_CONN_TRACKER = ZSecThreadLocal.withInitial(HashMap::new);
	public static final ThreadLocal<Map<Object, Optional<StackTraceElement[]>>> OPEN_INPUT_STREAM_TRACKER = ZSecThreadLocal.withInitial(HashMap::new);
	public static final ThreadLocal<Map<Object, Optional<StackTraceElement[]>>> OPEN_OUTPUT_STREAM_TRACKER = ZSecThreadLocal.withInitial(HashMap::new);
	
	public static boolean trackResource() {
		// parseBoolean is true only for "true" in any letter case, so any other value, including
		// null, means false.
		return Boolean.parseBoolean(PropertiesUtil.ZCProperties.get(CDAConstants.TRACK_RESOURCE));
	}
	
	public static boolean throwResourceLeakException() {
		return Boolean.parseBoolean(PropertiesUtil.ZCProperties.get(CDAConstants.THROW_RESOURCE_LEAK_EXCEPTION));
	}
	
	public static void checkForLeak() throws ResourceLeakException {
		
		boolean leaked = false;
		
		if(OPEN_CONN_TRACKER.get().isEmpty() == false) {
			
			leaked = true;
			LOGGER.log(Level.SEVERE, "Connection Leak(s) were detected; Close the connections properly \n {0}", new Object[]{getStackTraces(OPEN_CONN_TRACKER.get().values())});
		}
		
		if(OPEN_INPUT_STREAM_TRACKER.get().isEmpty() == false) {
			
			leaked = true;
			LOGGER.log(Level.SEVERE, "Input Stream Leak(s) were detected; Close the streams properly \n {0}", new Object[]{getStackTraces(OPEN_INPUT_STREAM_TRACKER.get().values())});
		}
		
		if(OPEN_OUTPUT_STREAM_TRACKER.get().isEmpty() == false) {
			
			leaked = true;
			LOGGER.log(Level.SEVERE, "Output Stream Leak(s) were detected; Close the streams properly \n {0}", new Object[]{getStackTraces(OPEN_OUTPUT_STREAM_TRACKER.get().values())});
		}
		
		// All three maps are checked and logged before the throw, so every kind of leak is
		// reported.
		if(throwResourceLeakException() && leaked) {
			throw new ResourceLeakException("Resource(Connection/Input Stream/Output Stream) Leak(s) were detected; handle the resource(s) properly");
		}
	}
	
	private static StringBuilder getStackTraces(Collection<Optional<StackTraceElement[]>> traces) {

		StringBuilder builder = new StringBuilder();
		
		if(traces != null && traces.isEmpty() == false) {

			int noOfLeaks = 0;

			for (Optional<StackTraceElement[]> trace : traces) {

				// An entry with an empty Optional still makes the map non-empty but adds no text,
				// so numbering skips it; for example, two entries, one untraced, print only "leak
				// 1".
				if(trace.isPresent()) {

					noOfLeaks++;

					builder.append("\nResource was Leaked at the place (leak "+noOfLeaks+")");

					StackTraceElement[] elements = trace.get();

					for (StackTraceElement element : elements) {
						builder.append("\n\tat "+element);
					}
				}				
			}
		}
		
		return builder;
	}
}

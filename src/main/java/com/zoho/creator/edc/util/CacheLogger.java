/*
 * Logs cache operations at SEVERE only when they run longer than 10 milliseconds.
 */
package com.zoho.creator.edc.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CacheLogger {

	private static final Logger LOGGER = Logger.getLogger(CacheLogger.class.getName());
	
	/**
	 * Exactly 10 ms is not logged, and null times throw NullPointerException on unboxing. The
	 * format lists time last though it is passed second.
	 */
	public static void logTime(Long startTime, Long endTime, String methodName, String message) {
		long totalTime = endTime - startTime;
		
		//log with message only when it took longer than 10ms
		if ( totalTime > 10) {
			LOGGER.log(Level.SEVERE, "CACHE_TIME_DEBUG Method - {0} , message - {2}, Time - {1}ms", new Object[] {methodName, totalTime, message});
		}
	}

	
}

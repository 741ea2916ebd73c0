/*
 * Static logging hooks, each with an empty body, callable without an instance.
 */
package com.zoho.creator.logging;

import javax.servlet.ServletRequest;

public class LoggingUtil {

	public static void postProcess(ServletRequest request) {
		
	}
	
	public static void postProcess() {
		
	}
	public static void clear() {
		
	}
}

/*
 * Holds two static logging hooks, and calling either of them has no effect.
 */
package com.zoho.creator.querymonitor.logs;

public class SQMLogsUtil {
	
	public static void addCustomFields() {
		
	}

	public static void pushDummyLog() {
        
	}
}

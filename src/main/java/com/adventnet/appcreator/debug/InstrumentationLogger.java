/*
 * Logs method timings as one INFO line when the AppCreatorUtil log flag is on.
 */
package com.adventnet.appcreator.debug;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InstrumentationLogger {
	private static Logger instLogger = Logger.getLogger(com.adventnet.appcreator.debug.InstrumentationLogger.class.getName());
	
	public static void logTime(Long startTime, Long endTime, String methodName, String additionalInfo){
		// The line reads "method,elapsed,info": a start of 1000 and an end of 1250 give
		// "name,250,info".
		if(AppCreatorUtil.isLogEnabled.get())
			instLogger.log(Level.INFO, "{0},{1},{2}", new Object[]{methodName, (endTime-startTime), additionalInfo});
	}
}

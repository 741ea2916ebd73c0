/*
 * Singleton AsyncFunctionLogger that hands each log entry unchanged to
 * AppLogsUtil.asyncFunctionLog.
 */
package com.zoho.creator.async.function.logger;

import com.adventnet.appcreator.applogs.AppLogsUtil;

public class AsyncFunctionLoggerImpl implements AsyncFunctionLogger {
	/**
	 * Built eagerly when the class loads; the private constructor makes getInstance the only way
	 * to reach it.
	 */
	private static final AsyncFunctionLogger INSTANCE = new AsyncFunctionLoggerImpl();
	
	private AsyncFunctionLoggerImpl() {
		
	}
	
	public static AsyncFunctionLogger getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void logJob(AsyncFunctionLog asyncFunctionLog) {
		AppLogsUtil.asyncFunctionLog(asyncFunctionLog);
	}
}

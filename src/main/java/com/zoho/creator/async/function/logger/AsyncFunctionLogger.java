/*
 * Contract for recording an AsyncFunctionLog entry, implemented by AsyncFunctionLoggerImpl.
 */
package com.zoho.creator.async.function.logger;

public interface AsyncFunctionLogger {
	public void logJob(AsyncFunctionLog asyncFunctionLog);
}

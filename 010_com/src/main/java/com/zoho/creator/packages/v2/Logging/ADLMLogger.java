/*
 * Contract that callers use to report package-install progress, failures, app status and timing
 * events. It is narrower than ADLMLogStream: it leaves out the notification, lock, grid-failure
 * and file-clearing calls.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.Set;

public interface ADLMLogger {
	void logInProgress(String pkgkey);

	void logSuccess(String pkgkey);

	void logSuccessWithoutMessage(String pkgkey);

	void logFailure(ADLMToolException exception);

	void mapPackage(String pkgkey, Long pkgID);

	void close() throws ADLMDBNotifierException;

	void setEngineStatus(LoggingEngine.ADLMLoggingEngineStatus status);

	void logAppProgessStatusOnSuccess(Set<Long> appIdsWithSchedule);

	void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule);

	void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args);

	long getInitiatedTime();
}

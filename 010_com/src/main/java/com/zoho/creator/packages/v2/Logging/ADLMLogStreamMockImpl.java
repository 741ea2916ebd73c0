/*
 * Stands in for the stream when logging is disabled. Nearly every call returns without effect, and
 * the notification and lock methods drop the checked exceptions the base declares. Status reads
 * always report OFF. The one behaviour kept is failure handling: pushFailure stores the exception
 * for getADLMToolException and writes it at SEVERE to the java.util.logging logger.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMLogStreamMockImpl extends ADLMLogStream {
	private static final Logger LOGGER = Logger.getLogger(ADLMLogStreamMockImpl.class.getName());
	/**
	 * Last exception passed to pushFailure. It is null until a failure arrives, and each later
	 * failure overwrites it.
	 */
	private ADLMToolException adlmToolException;

	ADLMLogStreamMockImpl(LoggingEngine loggingEngine) {
		super(loggingEngine);
	}

	@Override
	void pushInProgress(String pkgkey) {
		//Do nothing
	}

	@Override
	void pushSuccess(String pkgkey) {
		//Do nothing
	}

	@Override
	void pushSuccessWithoutMessage(String pkgkey) {
		//Do nothing
	}

	@Override
	void pushFailure(ADLMToolException exception) {
		// Stored before logging so that callers can read it back later through
		// getADLMToolException.
		adlmToolException = exception;
		// Puts the target app ID in the message and attaches the underlying exception as the
		// throwable, so its stack trace is logged rather than the wrapper's.
		LOGGER.log(Level.SEVERE, "Mock Publish Failed :: Application ID "+exception.getTargetAppId(),exception.getActualException());

	}

	@Override
	void mapPackageInGrid(String pkgKey, Long pkgID) {
		//Do nothing
	}

	@Override
	void close() throws ADLMDBNotifierException {
		//Do nothing
	}

	@Override
	void sendInitialNotification(boolean clearOldZFSEntries) {
		//Do nothing
	}

	@Override
	void sendFinalNotification() {
		//Do nothing
	}

	@Override
	void sendScheduleNotification() {
		//Do nothing
	}

	@Override
	void sendScheduleCancelNotification() {
		//Do nothing
	}

	@Override
	ADLMToolException getADLMToolException() {
		return adlmToolException;
	}

	@Override
	void lock() {
		//Do nothing
	}

	@Override
	LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus() {
		// Always OFF, whatever was passed to setStatus, which this variant ignores.
		return LoggingEngine.ADLMLoggingEngineStatus.OFF;
	}

	@Override
	void setStatus(LoggingEngine.ADLMLoggingEngineStatus status) {
		//Do nothing
	}

	@Override
	void logFailureStatusInGrid(String pkgkey) {
		//Do nothing

	}

	@Override
	void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		//Do nothing

	}

	@Override
	void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule) {
		//Do nothing

	}

	@Override
	void failureFinalNotify(Map<Long, Map<String, Object>> appsMap, String filePath, Long id, boolean isSpecificBlock, HashMap<String, Object> mailValues) {
		//Do nothing
	}

	@Override
	void clearFilesFromFS() {
		//Do nothing
	}

	@Override
	void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
		//Do nothing
	}
}

/*
 * Forwards every stream call one-to-one to the shared LoggingEngine and adds no state or checks of
 * its own. Its behaviour, its ordering rules and any checked exceptions all come from the engine.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ADLMLogStreamImpl extends ADLMLogStream {
	ADLMLogStreamImpl(LoggingEngine connectingEngine) {
		super(connectingEngine);
	}

	@Override
	void pushInProgress(String pkgkey) {
		// Maps the in-progress call onto the engine's log entry point with STARTED. pushSuccess
		// below uses the same entry point with SUCCESS, so the two differ only in the status
		// value.
		connectingEngine.log(ADLMLogUtil.ADLMPackageInstallationStatus.STARTED, pkgkey);
	}

	@Override
	void pushSuccess(String pkgkey) {
		connectingEngine.log(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS, pkgkey);
	}

	@Override
	void pushSuccessWithoutMessage(String pkgkey) {
		// Same SUCCESS status as pushSuccess, but routed through the engine's logWithoutMessage
		// call instead of log.
		connectingEngine.logWithoutMessage(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS, pkgkey);
	}

	@Override
	void pushFailure(ADLMToolException exception) {
		// Unlike the other push calls, a failure goes to the engine's failure-close path rather
		// than to log.
		connectingEngine.closeEngineWithFailure(exception);
	}

	@Override
	void mapPackageInGrid(String pkgKey, Long pkgID) {
		connectingEngine.mapPackageInGrid(pkgKey, pkgID);
	}

	@Override
	void close() throws ADLMDBNotifierException{
		// close maps to the engine's success-close path; the failure-close path is reached only
		// through pushFailure.
		connectingEngine.closeEngineWithSuccess();
	}

	@Override
	void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException {
		connectingEngine.sendInitialNotification(clearOldZFSEntries);
	}

	@Override
	void sendFinalNotification() throws Exception {
		connectingEngine.sendFinalNotification();
	}

	@Override
	void sendScheduleNotification() throws Exception {
		connectingEngine.sendScheduleNotification();
	}

	@Override
	void sendScheduleCancelNotification() {
		connectingEngine.sendScheduleCancelNotification();
	}

	@Override
	ADLMToolException getADLMToolException() {
		// Reads the exception from the engine. This variant keeps no copy of its own, unlike the
		// disabled stream.
		return connectingEngine.getADLMToolException();
	}

	@Override
	void lock() throws DataAccessException, MissingMetaObjectException {
		connectingEngine.lock();
	}

	@Override
	LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus() {
		return connectingEngine.getLoggingEngineStatus();
	}

	@Override
	void setStatus(LoggingEngine.ADLMLoggingEngineStatus status) {
		connectingEngine.setStatus(status);
	}

	@Override
	void logFailureStatusInGrid(String pkgkey) {
		connectingEngine.logFailureStatusInGrid(pkgkey);
	}

	@Override
	void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		connectingEngine.logAppProgressStatusOnSuccess(appIdsWithSchedule);
	}

	@Override
	void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule) {
		connectingEngine.logAppProgressStatusOnFailure(appIdsWithSchedule);
	}

	@Override
	void failureFinalNotify(Map<Long, Map<String, Object>> appsMap, String filePath, Long id, boolean isSpecificBlock, HashMap<String, Object> mailValues) {
		connectingEngine.failureFinalNotify(appsMap,filePath,id,isSpecificBlock,mailValues);
	}

	@Override
	void clearFilesFromFS() {
		connectingEngine.clearFilesFromFS();
	}

	@Override
	void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
		// The varargs array is passed straight through, so the engine receives the same args
		// elements in the same order.
		connectingEngine.performEventLogging(opr, args);
	}

}

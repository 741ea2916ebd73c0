/*
 * Live ADLMLogStream that turns each stream operation into one call on the connecting
 * LoggingEngine, with no state or checks of its own. Package progress pushes become engine log
 * calls with a STARTED or SUCCESS installation status. A failure push closes the engine with the
 * given exception, and close closes it with success. The notification, status, lock, grid, cleanup
 * and event-logging operations pass straight through.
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

	/**
	 * Records the package key with STARTED status; pushSuccess records the same kind of key with
	 * SUCCESS.
	 */
	@Override
	void pushInProgress(String pkgkey) {
		connectingEngine.log(ADLMLogUtil.ADLMPackageInstallationStatus.STARTED, pkgkey);
		
	}

	@Override
	void pushSuccess(String pkgkey) {
		connectingEngine.log(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS, pkgkey);
	}
	
	/**
	 * Same SUCCESS status as pushSuccess, but sent through the engine's logWithoutMessage instead
	 * of log.
	 */
	@Override
	void pushSuccessWithoutMessage(String pkgkey) {
		connectingEngine.logWithoutMessage(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS, pkgkey);
		
	}

	/**
	 * No per-package status is logged here; the failure ends the whole engine run through
	 * closeEngineWithFailure.
	 */
	@Override
	void pushFailure(ADLMToolException adlmToolException) {
		connectingEngine.closeEngineWithFailure(adlmToolException);
	}

	@Override
	void mapPackageInGrid(String pkgKey, Long pkgID) {
		connectingEngine.mapPackageInGrid(pkgKey, pkgID);
		
	}

	/**
	 * The success-path counterpart of pushFailure; it can throw ADLMDBNotifierException, which
	 * callers must handle.
	 */
	@Override
	void close() throws ADLMDBNotifierException {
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
	void sendScheduleNotification() throws Exception{
		connectingEngine.sendScheduleNotification();
	}
	
	@Override
	void sendScheduleCancelNotification() {
		connectingEngine.sendScheduleCancelNotification();
	}

	@Override
	ADLMToolException getADLMToolException() {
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

	/**
	 * Reached from ADLMLogEngineConsoleImpl.setFailureStatusInGrid, so grid failure marking from
	 * the console ends here.
	 */
	@Override
	void logFailureStatusInGrid(String pkgkey) {
		this.connectingEngine.logFailureStatusInGrid(pkgkey);
	}

	/**
	 * Has no counterpart on the console interface, so only code in the Logging package can pass
	 * the set of app ids with schedules to the engine.
	 */
	@Override
	void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		this.connectingEngine.logAppProgressStatusOnSuccess(appIdsWithSchedule);
		
	}

	@Override
	void failureFinalNotify(Map<Long, Map<String, Object>> appsMap, String appBlockID, Long pkgID, boolean isFromAppBlock, HashMap<String, Object> selected_package_details) {
		this.connectingEngine.failureFinalNotify(appsMap, appBlockID, pkgID, isFromAppBlock, selected_package_details);
	}
	@Override
	void clearFilesFromFS() {
		this.connectingEngine.clearFilesFromFS();
		
	}
	@Override
	void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr,Object... args) {
		this.connectingEngine.performEventLogging(opr, args);	
	}

}

/*
 * Implements ADLMLogEngineConsole as a thin adapter: every method forwards its arguments unchanged
 * to the ADLMLogStream given at construction. The concrete stream, picked by
 * ADLMLogStream.getStream, decides whether anything is really sent to a LoggingEngine. The
 * stream's per-package push methods, close and mapPackageInGrid are not reachable through this
 * console.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;

import java.util.HashMap;
import java.util.Map;

public class ADLMLogEngineConsoleImpl implements ADLMLogEngineConsole {
	
	/**
	 * Assigned only in the constructor; a null stream makes every forwarded call throw
	 * NullPointerException.
	 */
	private ADLMLogStream stream  = null;
	
	/**
	 * Package-private, so instances are created only from code in the Logging package.
	 */
	ADLMLogEngineConsoleImpl(ADLMLogStream stream) {
		this.stream = stream;
	}

	@Override
	public void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException {
		stream.sendInitialNotification(clearOldZFSEntries);
	}

	@Override
	public void sendFinalNotification() throws Exception {
		stream.sendFinalNotification();
	}
	
	@Override
	public void sendScheduleNotification() throws Exception{
		stream.sendScheduleNotification();
	}
	
	@Override
	public void sendScheduleCancelNotification() {
		stream.sendScheduleCancelNotification();
	}

	@Override
	public ADLMToolException getADLMToolException() {
		return stream.getADLMToolException();
	}

	@Override
	public void lock() throws MissingMetaObjectException, DataAccessException {
		stream.lock();
	}

	@Override
	public LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus() {
		return stream.getLoggingEngineStatus();
	}

	@Override
	public void setStatus(LoggingEngine.ADLMLoggingEngineStatus status) {
		stream.setStatus(status);
	}


	/**
	 * The console name setFailureStatusInGrid maps onto the stream's logFailureStatusInGrid, which
	 * ADLMLogStreamImpl hands to the engine.
	 */
	@Override
	public void setFailureStatusInGrid(String pkgKey) {
		stream.logFailureStatusInGrid(pkgKey);
	}

	@Override
	public void failureFinalNotify(Map<Long, Map<String, Object>> appsMap, String appBlockID, Long pkgID, boolean isFromAppBlock, HashMap<String, Object> selected_package_details) {
		stream.failureFinalNotify(appsMap, appBlockID, pkgID, isFromAppBlock, selected_package_details);
	}

	@Override
	public void clearFilesFromFS() {
		stream.clearFilesFromFS();
	}
}

/*
 * Abstract channel between callers and a LoggingEngine. The static getStream factory returns
 * ADLMLogStreamImpl when logging is enabled and ADLMLogStreamMockImpl otherwise. Subclasses supply
 * per-package progress pushes, grid mapping, closing, notifications, status, locking, cleanup and
 * event logging. Every member is package-private, so the stream is driven from the Logging
 * package, and ADLMLogEngineConsoleImpl exposes part of it.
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

public abstract class ADLMLogStream {
	
	/**
	 * Final, so a stream stays bound to one engine for its whole life, and every subclass reaches
	 * the engine through this field.
	 */
	final LoggingEngine connectingEngine;
	ADLMLogStream(LoggingEngine connectingEngine){
		this.connectingEngine = connectingEngine ;
	}
	
	/**
	 * The loggingEnabled flag alone selects the subclass, and both subclasses receive
	 * connectingEngine, so getInitiatedTime works on either.
	 */
	static ADLMLogStream getStream(LoggingEngine connectingEngine, boolean loggingEnabled) {
		if(loggingEnabled) {
			return new ADLMLogStreamImpl(connectingEngine) ;
		}
		else {
			return new ADLMLogStreamMockImpl(connectingEngine);
		}
	}
	abstract void pushInProgress(String pkgkey);
	abstract void pushSuccess(String pkgkey);
	abstract void pushSuccessWithoutMessage(String pkgkey);
	abstract void pushFailure(ADLMToolException exception);
	abstract void mapPackageInGrid(String pkgKey, Long pkgID);
	abstract void close() throws ADLMDBNotifierException;
	abstract void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException;
	abstract void sendFinalNotification() throws Exception;
	abstract void sendScheduleNotification() throws Exception;
	abstract void sendScheduleCancelNotification();
	abstract ADLMToolException getADLMToolException();
	abstract void lock() throws DataAccessException, MissingMetaObjectException;
	abstract LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus();
	abstract void setStatus(LoggingEngine.ADLMLoggingEngineStatus status);
	abstract void logFailureStatusInGrid(String pkgkey);
	abstract void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule);
	abstract void failureFinalNotify(Map<Long, Map<String, Object>> appsMap, String appBlockID, Long pkgID, boolean isFromAppBlock, HashMap<String, Object> selected_package_details);
	abstract void clearFilesFromFS();
	abstract void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr,Object... args);
	/**
	 * Final so no subclass can change it; it reads the engine's initiated time instead of keeping
	 * a copy in the stream.
	 */
	final long getInitiatedTime() {
		return connectingEngine.getInitiatedMillis();
	}
}

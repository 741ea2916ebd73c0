/*
 * Routes package-install logging calls either to a LoggingEngine or to a variant that ignores
 * them. getStream picks the variant once, from the loggingEnabled flag. Both variants hold the
 * same engine reference. getInitiatedTime is final and reads that engine even when logging is
 * disabled.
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
	 * Engine that every subclass works against. The disabled variant keeps it too, so that
	 * getInitiatedTime can still read it.
	 */
	final LoggingEngine connectingEngine;
	ADLMLogStream(LoggingEngine connectingEngine){
		this.connectingEngine = connectingEngine;
	}
	/**
	 * True yields a stream that forwards each call to the engine. False yields one that ignores
	 * most calls and only records failures locally.
	 */
	static ADLMLogStream getStream(LoggingEngine connectingEngine, boolean loggingEnabled){
		if(loggingEnabled){
			return new ADLMLogStreamImpl(connectingEngine);
		}
		return new ADLMLogStreamMockImpl(connectingEngine);
	}

	abstract void pushInProgress(String pkgkey);

	abstract void pushSuccess(String pkgkey);

	abstract void pushSuccessWithoutMessage(String pkgkey);

	abstract void pushFailure(ADLMToolException exception);

	abstract void mapPackageInGrid(String pkgKey, Long pkgID);

	abstract void close() throws ADLMDBNotifierException;

	abstract void sendInitialNotification(boolean clearOldZFSEntries)  throws DataAccessException;

	abstract void sendFinalNotification() throws Exception;

	abstract void sendScheduleNotification() throws Exception;

	abstract void sendScheduleCancelNotification() ;

	abstract ADLMToolException getADLMToolException();

	abstract void lock() throws DataAccessException, MissingMetaObjectException;

	abstract LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus();

	abstract void setStatus(LoggingEngine.ADLMLoggingEngineStatus status);

	abstract void logFailureStatusInGrid(String pkgkey);

	abstract void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule);

	abstract void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule);

	abstract void failureFinalNotify(Map<Long, Map<String, Object>> appsMap, String filePath, Long id, boolean isSpecificBlock, HashMap<String, Object> mailValues);

	abstract void clearFilesFromFS();

	abstract void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args);

	/**
	 * Final, so both variants report the engine's start time. With logging disabled this still
	 * calls the engine, so connectingEngine must not be null.
	 */
	final long getInitiatedTime(){
		return connectingEngine.getInitiatedMillis();
	}

}

/*
 * Defines the console-facing operations of the ADLM logging engine. These cover initial, final,
 * schedule and schedule-cancel notifications, reading and setting the engine status, reading the
 * recorded tool exception, locking, marking a package as failed in the grid, and clearing stored
 * files. ADLMLogEngineConsoleImpl supplies each operation by delegating to an ADLMLogStream.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;

import java.util.HashMap;
import java.util.Map;

public interface ADLMLogEngineConsole {
	void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException;
	void sendFinalNotification() throws Exception;
	void sendScheduleNotification() throws Exception;
	void sendScheduleCancelNotification();
	LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus();
	ADLMToolException getADLMToolException();
	void lock() throws MissingMetaObjectException, DataAccessException;
	void setStatus(LoggingEngine.ADLMLoggingEngineStatus status);
	void setFailureStatusInGrid(String pkgKey);
	@Deprecated
	void failureFinalNotify(Map<Long, Map<String, Object>> appsMap, String appBlockID, Long pkgID, boolean isFromAppBlock, HashMap<String, Object> selected_package_details);
	void clearFilesFromFS();
}

/*
 * Declares the operations a caller uses to drive a logging engine. These cover sending initial,
 * final, schedule and schedule-cancel notifications, locking sets of app ids, reading and setting
 * the engine status and its tool exception, setting creation flags and development app ids, and
 * clearing files.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface ADLMLogEngineConsole
{
	public void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException;
	public void sendFinalNotification();
	public void sendScheduleNotification();
	public void sendScheduleCancelNotification();

	public ADLMLoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus();
	public ADLMToolException getADLMToolException();
	/**
	 * This overload takes development and stage id sets separately and can also raise
	 * MissingMetaObjectException. The other overload takes one set of target ids.
	 */
	public void lock(Set<Long> devAppIds, Set<Long> stageAppIds) throws MissingMetaObjectException, DataAccessException;
	public void lock(Set<Long> targetAppIds) throws DataAccessException;
	public void setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus status);
		
	public void setIsDevelopmentCreation(boolean isDevCreation);
	public void setIsStageCreation(boolean isStageCreation);
	public void setFailureStatusInGrid(String pkgKey);
	
	@Deprecated
	public void failureFinalNotify(Map<Long, Map<String, Object>> appsMap, String filePath, Long id, boolean isSpecificBlock, HashMap<String, Object> mailValues);
	public void setDevelopmentAppIds(Set<Long> developmentAppIds);
	public void clearFilesFromFS();
}

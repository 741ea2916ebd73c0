/*
 * Implements the console by forwarding each call unchanged to the single ADLMLogStream given at
 * construction, with no state or checks of its own. Return values and exceptions from the stream
 * pass straight back to the caller. All behaviour, call-order rules and state therefore live in
 * the stream, and consoles built on the same stream act on the same state.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ADLMLogEngineConsoleImpl implements ADLMLogEngineConsole
{ 
	/**
	 * Set only by the constructor and never reassigned. Every method dereferences it, so a null
	 * stream makes the first call throw NullPointerException.
	 */
	private ADLMLogStream stream = null;
	
	/**
	 * Package-private, so only code in this package can wrap a stream in a console.
	 */
	ADLMLogEngineConsoleImpl(ADLMLogStream stream) {
		this.stream = stream;
	}

	@Override
	public void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException {
		stream.sendInitialNotification(clearOldZFSEntries);
	}
	
	@Override
	public void sendFinalNotification() {
		stream.sendFinalNotification();
	}
	
	@Override
	public void sendScheduleNotification() {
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
	public void lock(Set<Long> devAppIds, Set<Long> stageAppIds) throws MissingMetaObjectException, DataAccessException {
		stream.lock(devAppIds, stageAppIds);
	}
	
	@Override
	public void lock(Set<Long> targetAppIds) throws DataAccessException {
		stream.lock(targetAppIds);
	}
	
	@Override
	public ADLMLoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus() {
		return stream.getLoggingEngineStatus();
	}

	@Override
	public void setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus status) {
		stream.setStatus(status);
	}

	@Override
	public void setIsDevelopmentCreation(boolean isDevCreation) {
		// Forwards to the stream's setIsDevCreation, whose name differs from this interface
		// method.
		stream.setIsDevCreation(isDevCreation);
	}

	@Override
	public void setIsStageCreation(boolean isStageCreation) {
		stream.setIsStageCreation(isStageCreation);
	}

	@Override
	public void setFailureStatusInGrid(String pkgKey) {
		// Forwards to the stream's logFailureStatusInGrid with the same package key.
		stream.logFailureStatusInGrid(pkgKey);
	}

	@Override
	public void failureFinalNotify(Map<Long, Map<String, Object>> appsMap, String filePath, Long id,boolean isSpecificBlock,HashMap<String, Object> mailValues) {
		stream.failureFinalNotify(appsMap, filePath, id, isSpecificBlock, mailValues);
	}

	@Override
	public void setDevelopmentAppIds(Set<Long> developmentAppIds) {
		stream.setDevelopmentAppIds(developmentAppIds);
	}

	@Override
	public void clearFilesFromFS() {
		stream.clearFilesFromFS();
	}
}

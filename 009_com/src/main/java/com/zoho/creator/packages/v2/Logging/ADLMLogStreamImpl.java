/*
 * Production side of the stream split. ADLMLogStream.getStream builds this class when
 * doLogInEngine is true, and every override passes its arguments straight to the single
 * ADLMLoggingEngine given at construction. The engine therefore holds all the logging state:
 * status, the recorded exception, dev/stage flags, locks and notifications. Checked exceptions
 * from the engine (DataAccessException, MissingMetaObjectException, ADLMDBNotifierException) reach
 * the caller unchanged. A few calls go to engine methods with different names, so check the target
 * when you trace a call.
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

/**
 * Concrete Impl of ADLMLogStream
 * 
 *
 */
public class ADLMLogStreamImpl extends ADLMLogStream {
	/**
	 * Final, so a stream stays bound to one engine for its whole life; every call on this stream
	 * mutates that engine's state.
	 */
	private final ADLMLoggingEngine connectingEngine;
	
	/**
	 * Package-private so only getStream in this package creates it; the engine is stored without a
	 * null check, so a null engine fails on the first forwarded call.
	 */
	ADLMLogStreamImpl(ADLMLoggingEngine connectingEngine) {
		this.connectingEngine = connectingEngine;
	}
	
    @Override
	void pushInProgress(String pkgkey) {
        connectingEngine.log(ADLMLogUtil.ADLMPackageInstallationStatus.STARTED, pkgkey);
	}
    
    @Override
	void pushSuccess(String pkgkey) {
    	connectingEngine.log(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS, pkgkey);
	}
    
    @Override
	void pushSuccessWithoutMessage(String pkgkey) {
    	connectingEngine.logWithoutMessage(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS, pkgkey);
	}
    
    @Override
	void pushFailure(ADLMToolException exception) {
    	// A failure is handed to the engine's fileException; getADLMToolException later reads the
    	// engine's copy, not a field here.
    	connectingEngine.fileException(exception);
	}
    
    @Override
	void mapPackageInGrid(String pkgKey, Long pkgID) {
    	connectingEngine.mapPackageInGrid(pkgKey, pkgID);
	}
    
    @Override
	void close() throws ADLMDBNotifierException {
    	// Closing the stream always reports success to the engine; this class has no failure path
    	// for close.
    	connectingEngine.closeEngineWithSuccess();
	}
    
    @Override
	void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException {
    	connectingEngine.sendInitialNotification(clearOldZFSEntries);
	}
    
    @Override
	void sendFinalNotification() {
    	connectingEngine.sendFinalNotification();
	}
    
    @Override
	void sendScheduleNotification() {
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
    void lock(Set<Long> devAppIds, Set<Long> stageAppIds) throws MissingMetaObjectException, DataAccessException {
    	connectingEngine.lock(devAppIds, stageAppIds);
    }
    
    @Override
    void lock(Set<Long> targetAppIds) throws DataAccessException {
    	connectingEngine.lock(targetAppIds);
    }
    
    @Override
    ADLMLoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus() {
    	return connectingEngine.getLoggingEngineStatus();
    }
    
    @Override
    void setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus status) {
    	connectingEngine.setStatus(status);
    }
    
    @Override
    void setIsDevCreation(boolean devCreation) {
    	// The engine setter here is named setIsDevelopment, not setIsDevCreation.
    	connectingEngine.setIsDevelopment(devCreation);
    }
    
    @Override
    void setIsStageCreation(boolean stageCreation) {
    	connectingEngine.setIsStageCreation(stageCreation);
    }
    
    @Override
    void logFailureStatusInGrid(String pkgkey) {
    	connectingEngine.logFailureStatusInGrid(pkgkey);
    }
    
    @Override
    void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
    	// Forwards to the engine method spelled logAppProgessStatusOnSuccess, which matches the
    	// ADLMLogger spelling.
    	connectingEngine.logAppProgessStatusOnSuccess(appIdsWithSchedule);
    }
    
    @Override
    void failureFinalNotify(Map<Long, Map<String,Object>>  adlmTargetAppsMetaInfo,String filePath,Long zAdminID,boolean needLocalEndTime,HashMap<String, Object> progressMap)
    {
    	connectingEngine.failureFinalNotify( adlmTargetAppsMetaInfo, filePath, zAdminID, needLocalEndTime, progressMap);
    }
    
    @Override
    void setDevelopmentAppIds(Set<Long> developmentAppIds) {
    	connectingEngine.setDevelopmentAppIds(developmentAppIds);
    }
    
    @Override
    void clearFilesFromFS() {
    	connectingEngine.clearFilesFromFS();
    }
    
    @Override
    void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
    	connectingEngine.performEventLogging(opr, args);
    }
    
}

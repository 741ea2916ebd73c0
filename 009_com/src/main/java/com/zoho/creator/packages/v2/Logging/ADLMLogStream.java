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
 * ADLMLogStream helps to deploy appropiate mechanism 
 * for logging to {@link ADLMLoggingEngine}
 * Either a production implementation that forwards to the engine,
 * or a mock implementation that skips engine logging.
 *
 */
public abstract class ADLMLogStream {
    /**
     * Pass {@link ADLMLoggingEngine} instance, 
     * and a flag indicating whether logger 
     * implementation should be mock or production 
     * @param connectingEngine ADLMLoggingEngine instance as receiver
     * @param doLogInEngine boolean state- For Mock, pass false. For Prod, pass true
     */
    static ADLMLogStream getStream(ADLMLoggingEngine connectingEngine, boolean doLogInEngine) {
        // The flag alone chooses the implementation. When it is false, connectingEngine is never
        // used, so the mock stream keeps no reference to an engine.
        if (doLogInEngine) {
            return new ADLMLogStreamImpl(connectingEngine);
        } else {
            return new ADLMLogStreamMockImpl();
        }
    }
    
    /**
     * Refer Doc of {@link ADLMLogger#logInProgress(String)}
     */
    abstract void pushInProgress(String pkgkey);
    
    /**
     * Refer Doc of {@link ADLMLogger#logSuccess(String)}
     */
    abstract void pushSuccess(String pkgkey);
    
    /**
     * The production stream logs SUCCESS through the engine's logWithoutMessage instead of log.
     * The mock ignores it.
     */
    abstract void pushSuccessWithoutMessage(String pkgkey);
    
    /**
     * Refer Doc of {@link ADLMLogger#logFailure(ADLMToolException)}
     */
    abstract void pushFailure(ADLMToolException exception);
    
    /**
     * Refer Doc of {@link ADLMLogger#mapPackage(String, Long)}
     */
    abstract void mapPackageInGrid(String pkgKey, Long pkgID);
    
    /**
     * Refer doc of {@link ADLMLogger#close()}
     */
    abstract void close() throws ADLMDBNotifierException;
    
    /**
     * Helps to send the initial notification
     * @param clearOldZFSEntries whether old ZFS entries should be cleared
     */   
    abstract void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException;
    
    /**
     * Helps to notify final status after 
     * logging in zoho creator logging stores (grid/file)
     */
    abstract void sendFinalNotification();
    
    /**
     * Helps to notify schedule notification
     */
    abstract void sendScheduleNotification();
    
    /**
     * Helps to notify schedule cancellation.
     */
    abstract void sendScheduleCancelNotification();
    
    /**
     * Helps to get {@link ADLMToolException} which
     * could be present as field on particular 
     * implementation
     * 
     * Mock Impl - returns the exception recorded on failure push, else null
     * RealTime Impl - returns the exception held by the engine
     * @return {@link ADLMToolException} or null (based on implemen)
     */
    abstract ADLMToolException getADLMToolException();
    
    /**
     * <b>Job:</b><br>
     * &emsp;&bull;&nbsp;Acquires pessimistic write lock on Corresponding App Info DB table rows (both development and stage apps).
     * @param devAppIds the set of dev app ids
     * @param stageAppIds the set of stage app ids
     * @throws MissingMetaObjectException
     * @throws DataAccessException
     */
    abstract void lock(Set<Long> devAppIds, Set<Long> stageAppIds) throws MissingMetaObjectException, DataAccessException;
    
  /**
     * <b>Job:</b><br>
     * &emsp;&bull;&nbsp;Acquires pessimistic Write lock on Corresponding App Info DB table rows.
     * @param targetAppIds the set of target app ids .
     * @throws DataAccessException
     */
    abstract void lock(Set<Long> targetAppIds) throws DataAccessException;
    
    /**
     * The mock always reports OFF. Callers that branch on this status therefore see OFF whenever
     * engine logging is disabled.
     */
    abstract ADLMLoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus();
    
    /**
     * The mock ignores this, so setStatus followed by getLoggingEngineStatus does not round-trip
     * on the mock stream.
     */
    abstract void setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus status);
    
    abstract void setIsDevCreation(boolean devCreation);
    
    abstract void setIsStageCreation(boolean stageCreation);
    
    abstract void logFailureStatusInGrid(String pkgkey);
    abstract void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule);
    /**
     * The production stream hands these five arguments to the engine in the same order, unchanged.
     * The mock ignores them all.
     */
    abstract void failureFinalNotify(Map<Long, Map<String, Object>> adlmTargetAppsMetaInfo, String filePath, Long installationID,  boolean isLocalEndTimeNeed, HashMap<String, Object> hashMap);
    abstract void setDevelopmentAppIds(Set<Long> developmentAppIds);
    abstract void clearFilesFromFS();
    
    /**
     * The shape of args depends on opr. ADLMLogUtil passes an event Class with LOG and a single
     * Boolean with CLEAR.
     */
    abstract void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args);
}

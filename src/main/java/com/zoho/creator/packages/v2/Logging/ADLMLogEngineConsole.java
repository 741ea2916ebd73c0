package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;

/**
 * The face of a logging engine that callers outside the stream see. It exposes notification,
 * status, locking and cleanup. It does not expose the push, failure or close calls on
 * ADLMLogStream.
 */
public interface ADLMLogEngineConsole {

    /**
     * Sends the initial notification of the publish/installation/SC process.
     * @throws java.lang.Exception
     */
    void sendInitialNotification() throws Exception;

    /**
     * Sends the final notification of the publish/installation/SC process.
     * @throws java.lang.Exception
     */
    void sendFinalNotification() throws Exception;

    /**
     * Sends a notification to inform that the publish/installation/SC process
     * has been scheduled.
     * @throws java.lang.Exception
     */
    void sendScheduleNotification() throws Exception;

    /**
     * Sends a notification to inform that the scheduled publish/installation/SC
     * has been cancelled.
     */
    void sendScheduleCancelNotification();

    /**
     * Returns the status of the engine.
     */
    LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus();

    /**
     * Returns the failure recorded for the operation. With logging disabled, this is whatever was
     * last passed to pushFailure, or null if nothing was.
     */
    ADLMToolException getADLMToolException();

    /**
     * Locks the connecting engine.
     * @throws MissingMetaObjectException
     * @throws DataAccessException 
     */
    void lock() throws MissingMetaObjectException, DataAccessException;
    
    /**
     * Sets the status of the connecting engine.
     * @param status the new engine status
     */
    void setStatus(LoggingEngine.ADLMLoggingEngineStatus status);

    /**
     * Marks the package with the given key as failed in the engine's grid.
     */
    void setFailureStatusInGrid(String pkgKey);

    /**
     * Sends the final notification for a failed operation.
     * @param filePath path of the file passed on to the engine
     */
    void failureFinalNotify(String filePath);

    /**
     * Clears the engine's files from the file system.
     */
    void clearFilesFromFS();
}

package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.Set;

/**
 * Interface to push logging or error info
 */
public interface ADLMLogger {

    /**
     * Log install or generate status
     *
     * @param  status the installation status
     * @param  comments the package key the status belongs to
     * @param  notify whether to notify about the status
     */
    public void log(ADLMLogUtil.InstallationStatus status,String comments, boolean notify);

    /**
     * Marks the package as started and notifies about it.
     */
    default void logInProgress(String pkgkey) {
        log(ADLMLogUtil.InstallationStatus.STARTED, pkgkey, true);
    }

    /**
     * Marks the package as successful without sending a progress notification.
     */
    default void logSuccessWithoutMessage(String pkgkey) {
        log(ADLMLogUtil.InstallationStatus.SUCCESS, pkgkey, false);
    }

    /**
     * log error for CRUD operations
     * @param ex
     */
    public void logFailure(ADLMToolException ex);


    /**
     * Close the logging engine
     *
     */
    public void close() throws ADLMDBNotifierException;

    /**
     * Links a package key to its stored package id in the grid.
     */
    public void mapPackage (String pkgkey, Long packagaeID);

    public void setEngineStatus(LoggingEngine.ADLMLoggingEngineStatus success);

    public void logAppProgessStatusOnSuccess(Set<Long> appIdsWithSchedule);

    public void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule);

    /**
     * What args must hold depends on opr. LOG is given the calling Class, and CLEAR is given a
     * Boolean write flag.
     */
    public void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object ... args);

    public long getInitiatedTime();

}

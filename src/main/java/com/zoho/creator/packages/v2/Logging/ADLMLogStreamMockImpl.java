/*
 * Stream used when logging is disabled. It keeps only the most recent failure pushed and writes it
 * to the java.util.logging log at SEVERE. It reports the engine as OFF and does nothing for every
 * other call.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMLogStreamMockImpl extends ADLMLogStream {

    private static final Logger LOGGER = Logger.getLogger(ADLMLogStreamMockImpl.class.getName());

    /**
     * Null until pushFailure runs; each later failure replaces the earlier one.
     */
    private ADLMToolException adlmToolException;

    ADLMLogStreamMockImpl(LoggingEngine loggingEngine) {
        super(loggingEngine);
    }

    @Override
    void push(ADLMLogUtil.InstallationStatus status, String pkgKey, boolean notify) {

    }

    @Override
    void pushFailure(ADLMToolException exception) {
        // Kept so getADLMToolException can still return the failure. The log line carries the
        // target app id, with the wrapped actual exception as its cause.
        adlmToolException = exception;
        LOGGER.log(Level.SEVERE, "Mock Publish Failed :: Application ID " + exception.getTargetAppId(), exception.getActualException());
        
    }

    @Override
    void mapPackageInGrid(String pkgKey, Long pkgID) {
        
    }

    @Override
    void close() throws ADLMDBNotifierException {
        
    }

    /**
     * These no-op notification overrides drop the throws clause, so they never throw.
     */
    @Override
    void sendInitialNotification() {
        
    }

    @Override
    void sendFinalNotification() {
        
    }

    @Override
    void sendScheduleNotification() {
        
    }

    @Override
    void sendScheduleCancelNotification() {
        
    }

    @Override
    ADLMToolException getADLMToolException() {
        return adlmToolException;
    }

    @Override
    void lock() {
        
    }

    @Override
    LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus() {
        // Always OFF, whatever setStatus was given, because setStatus is ignored here.
        return LoggingEngine.ADLMLoggingEngineStatus.OFF;
    }

    @Override
    void setStatus(LoggingEngine.ADLMLoggingEngineStatus status) {
        
    }

    @Override
    void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
        
    }

    @Override
    void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule) {
        
    }

    @Override
    void failureFinalNotify(String filePath) {
        
    }

    @Override
    void clearFilesFromFS() {
        
    }

    @Override
    void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
        
    }
    
}

/*
 * Defines the log stream that the console and the logging code call into. getStream returns a live
 * implementation that forwards to the connecting LoggingEngine when logging is enabled, and
 * otherwise a mock that drops most calls. Both subclasses share the engine reference held here.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.Set;

public abstract class ADLMLogStream {

    /**
     * Set once in the constructor. The mock also receives it, but there only getInitiatedTime
     * reads it.
     */
    final LoggingEngine connectingEngine;

    ADLMLogStream(LoggingEngine connectingEngine) {
        this.connectingEngine = connectingEngine;
    }

    /**
     * The flag alone decides the implementation, and a new stream is created on each call.
     */
    static ADLMLogStream getStream(LoggingEngine connectingEngine, boolean loggingEnabled) {
        if (loggingEnabled) {
            return new ADLMLogStreamImpl(connectingEngine);
        } else {
            return new ADLMLogStreamMockImpl(connectingEngine);
        }
    }

    abstract void push(ADLMLogUtil.InstallationStatus status, String pkgKey, boolean notify);

    abstract void pushFailure(ADLMToolException exception);

    abstract void mapPackageInGrid(String pkgKey, Long pkgID);

    abstract void close() throws ADLMDBNotifierException;

    abstract void sendInitialNotification() throws Exception;

    abstract void sendFinalNotification() throws Exception;

    abstract void sendScheduleNotification() throws Exception;

    abstract void sendScheduleCancelNotification();

    abstract ADLMToolException getADLMToolException();

    abstract void lock() throws DataAccessException, MissingMetaObjectException;

    abstract LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus();

    abstract void setStatus(LoggingEngine.ADLMLoggingEngineStatus status);

    abstract void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule);

    abstract void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule);

    abstract void failureFinalNotify(String filePath);

    abstract void clearFilesFromFS();

    abstract void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args);

    /**
     * Final, so both implementations report the engine's start time, even the mock, which
     * otherwise ignores the engine.
     */
    final long getInitiatedTime() {
        return connectingEngine.getInitiatedMillis();
    }

}

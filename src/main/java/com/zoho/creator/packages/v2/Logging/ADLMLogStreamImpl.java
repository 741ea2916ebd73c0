/*
 * Live stream: each method passes its arguments straight to the connecting LoggingEngine and
 * returns its result. It adds no state, checks or exception handling, so any exception the engine
 * throws reaches the caller unchanged.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.Set;

public class ADLMLogStreamImpl extends ADLMLogStream {

    ADLMLogStreamImpl(LoggingEngine connectingEngine) {
        super(connectingEngine);
    }

    @Override
    void push(ADLMLogUtil.InstallationStatus status, String pkgKey, boolean notify) {
        connectingEngine.log(status, pkgKey, notify);
    }

    @Override
    void pushFailure(ADLMToolException exception) {
        connectingEngine.closeEngineWithFailure(exception);
    }

    @Override
    void mapPackageInGrid(String pkgKey, Long pkgID) {
        connectingEngine.mapPackageInGrid(pkgKey, pkgID);

    }

    @Override
    void close() throws ADLMDBNotifierException {
        connectingEngine.closeEngineWithSuccess();
    }

    @Override
    void sendInitialNotification() throws Exception {
        connectingEngine.sendInitialNotification();
    }

    @Override
    void sendFinalNotification() throws Exception {
        connectingEngine.sendFinalNotification();
    }

    @Override
    void sendScheduleNotification() throws Exception {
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
    void lock() throws DataAccessException, MissingMetaObjectException {
        connectingEngine.lock();
    }

    @Override
    LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus() {
        return connectingEngine.getLoggingEngineStatus();
    }

    @Override
    void setStatus(LoggingEngine.ADLMLoggingEngineStatus status) {
        connectingEngine.setStatus(status);
    }

    @Override
    void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
        // The success and failure progress calls pass on the set of app ids with a schedule and
        // leave all handling to the engine.
        connectingEngine.logAppProgressStatusOnSuccess(appIdsWithSchedule);
    }

    @Override
    void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule) {
        connectingEngine.logAppProgressStatusOnFailure(appIdsWithSchedule);
    }

    @Override
    void failureFinalNotify(String filePath) {
        connectingEngine.failureFinalNotify(filePath);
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

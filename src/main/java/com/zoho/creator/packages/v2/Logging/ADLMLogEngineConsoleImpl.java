/*
 * Exposes the console operations over an ADLMLogStream by forwarding every method to the one
 * stream it holds, so behaviour depends entirely on whether that stream is the live or the mock
 * one. The package-private constructor keeps creation inside this package.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;

public class ADLMLogEngineConsoleImpl implements ADLMLogEngineConsole {

    private ADLMLogStream stream;

    /**
     * The stream is kept for the console's whole lifetime and cannot be replaced.
     */
    ADLMLogEngineConsoleImpl(ADLMLogStream stream) {
        this.stream = stream;
    }

    @Override
    public void sendInitialNotification() throws Exception {
        stream.sendInitialNotification();

    }

    @Override
    public void sendFinalNotification() throws Exception {
        stream.sendFinalNotification();
    }

    @Override
    public void sendScheduleNotification() throws Exception {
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

    /**
     * Checked exceptions from the stream's lock pass straight through to the caller.
     */
    @Override
    public void lock() throws MissingMetaObjectException, DataAccessException {
        stream.lock();
    }

    @Override
    public LoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus() {
        return stream.getLoggingEngineStatus();
    }

    @Override
    public void setStatus(LoggingEngine.ADLMLoggingEngineStatus status) {
        stream.setStatus(status);

    }

    /**
     * Marks the package key with FAILURE through the stream's push, with notify false, so no
     * notification is requested for this entry.
     */
    @Override
    public void setFailureStatusInGrid(String pkgKey) {
        stream.push(ADLMLogUtil.InstallationStatus.FAILURE, pkgKey, false);
    }

    @Override
    public void failureFinalNotify(String filePath) {
        stream.failureFinalNotify(filePath);
    }

    @Override
    public void clearFilesFromFS() {
        stream.clearFilesFromFS();
    }

}

/*
 * Forwards each ADLMLogger call unchanged to the one ADLMLogStream given at construction, adding
 * no state or checks of its own. The interface's default methods, such as logInProgress, arrive
 * here through log and end in stream.push. Status, failures, package mapping, engine status, app
 * progress, event timing and close all go to that stream.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.Set;

public class ADLMLoggerImpl implements ADLMLogger{

    private final ADLMLogStream stream;

    /**
     * ADLM logger implementation
     * Specifies one ADLM operation (Install, Generate, Create etc)
     */
    ADLMLoggerImpl(ADLMLogStream stream) {
        // The constructor is package-private, so instances are created inside this package. A null
        // stream is stored as is and fails only on the first forwarded call.
        this.stream = stream;
    }

    @Override
    public void log(ADLMLogUtil.InstallationStatus status, String comments, boolean notification){
        stream.push(status, comments, notification);
    }

    @Override
    public void logFailure(ADLMToolException ex) {
        stream.pushFailure(ex);
    }

    @Override
    public void close() throws ADLMDBNotifierException{
        stream.close();
    }

    @Override
    public void mapPackage(String pkgkey, Long packagaeID) {
        stream.mapPackageInGrid(pkgkey, packagaeID);
    }

    @Override
    public void setEngineStatus(LoggingEngine.ADLMLoggingEngineStatus success) {
        stream.setStatus(success);
    }

    @Override
    public void logAppProgessStatusOnSuccess(Set<Long> appIdsWithSchedule) {
        stream.logAppProgressStatusOnSuccess(appIdsWithSchedule);
    }

    @Override
    public void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule) {
        stream.logAppProgressStatusOnFailure(appIdsWithSchedule);
    }

    @Override
    public void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
        stream.performEventLogging(opr, args);
    }

    @Override
    public long getInitiatedTime() {
        return stream.getInitiatedTime();
    }
}

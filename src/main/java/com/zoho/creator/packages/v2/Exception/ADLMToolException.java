/*
 * Normalises any exception into one unchecked type: an ADLMEngineException is kept as is, and
 * anything else is wrapped as an unhandled publish exception inside an engine exception with a
 * null package key. Most getters forward to the engine exception. hasDSError and
 * getDSErrorComponent look past it to the underlying publish exception to find a component error.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ADLMToolException extends RuntimeException {
    private final ADLMEngineException exception;
    private final boolean isUnExpectedException;

    private ADLMToolException(Exception e) {
        // For an engine exception the tool flag copies the engine flag, so both report the same.
        if (e instanceof ADLMEngineException) {
            exception = (ADLMEngineException) e;
            isUnExpectedException = exception.isUnexpectedEngineException();
        } else {
            exception = ADLMEngineException.getInstance(null, UnHandledADLMException.getInstance(e));
            // A foreign exception is marked unexpected here regardless of how the engine wrapper
            // classifies it.
            isUnExpectedException = true;
        }
    }

    public static ADLMToolException getInstance(Exception e) {
        return new ADLMToolException(e);
    }

    public String getPackageKey() {
        return exception.getPackageKey();
    }

    public Long getTargetAppId() {
        return exception.getTargetAppId();
    }

    public String getVersionNo() {
        return exception.getVersionNo();
    }

    public String getDetailedErrorMessage(LoggingEngine.Operation operation) {
        return exception.getDetailedErrorMessage(operation);
    }

    public boolean isUnexpectedToolException() {
        return isUnExpectedException;
    }

    public boolean isUnexpectedEngineException() {
        return exception.isUnexpectedEngineException();
    }

    public boolean hasDSError() {
        // Only a HandledADLMException can carry a component error; any other publish exception
        // reports false.
        if (exception.publishException instanceof HandledADLMException) {
            return ((HandledADLMException) exception.publishException).dsErrorComponent != null;
        }
        return false;
    }

    public ErrorComponent<PackageConstants.CreatorComponentType> getDSErrorComponent() {
        if (exception.publishException instanceof HandledADLMException) {
            return ((HandledADLMException) exception.publishException).dsErrorComponent;
        }
        return null;
    }

    public Exception getActualException() {
        return exception.getActualException();
    }

    public String getLogTag() {
        return exception.getLogTag();
    }
}

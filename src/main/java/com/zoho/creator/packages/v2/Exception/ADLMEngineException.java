/*
 * Wraps a publish exception, with the package key it arose under, in an unchecked exception and
 * forwards the app, version, message, cause and log-tag queries to it. The unexpected flag is
 * fixed at construction and is true exactly when the wrapped exception is an
 * UnHandledADLMException.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.Logging.LoggingEngine;

public class ADLMEngineException extends RuntimeException {
    private final String packageKey;
    /**
     * Package-visible so ADLMToolException can inspect the wrapped exception's type to reach its
     * component error.
     */
    final ADLMPublishException publishException;
    private boolean isUnExpectedException = false;

    private ADLMEngineException(String packageKey, ADLMPublishException e) {
        this.packageKey = packageKey;
        if (e instanceof UnHandledADLMException) {
            isUnExpectedException = true;
        }
        this.publishException = e;
    }

    public static ADLMEngineException getInstance(String packageKey, ADLMPublishException e) {
        return new ADLMEngineException(packageKey, e);
    }

    public String getPackageKey() {
        return packageKey;
    }

    public Long getTargetAppId() {
        return publishException.getTargetAppId();
    }

    public String getVersionNo() {
        return publishException.getVersionNo();
    }

    /**
     * The operation argument is not used; the text comes from the wrapped exception alone.
     */
    public String getDetailedErrorMessage(LoggingEngine.Operation operation) {
        return publishException.getDetailedErrorMessage();
    }

    public boolean isUnexpectedEngineException() {
        return this.isUnExpectedException;
    }

    public Exception getActualException() {
        return publishException.getActualException();
    }

    public String getLogTag() {
        return publishException.getLogTag();
    }
}

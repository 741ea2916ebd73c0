/*
 * Carries one of three error payloads for a publish failure: an error type with details, a plain
 * message, or a component error. constructErrorMessage checks the error type first, then the plain
 * message, and otherwise returns a fixed text. So an exception built with only a component error
 * reports that fallback text as its message.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class HandledADLMException extends ADLMPublishException {

    protected ADLMError errorType;
    protected ErrorDetails errorDetails;

    protected String ds_error_message;
    protected ErrorComponent<PackageConstants.CreatorComponentType> dsErrorComponent;

    HandledADLMException(String tag, Exception e, Long targetAppId, ADLMError errorType, ErrorDetails errorDetails) {
        super(tag, e, targetAppId);
        this.errorType = errorType;
        this.errorDetails = errorDetails;
    }

    HandledADLMException(String tag, Exception e, Long targetAppId, String ds_error_message) {
        super(tag, e, targetAppId);
        this.ds_error_message = ds_error_message;
    }

    HandledADLMException(String tag, Exception e, Long targetAppId, ErrorComponent<PackageConstants.CreatorComponentType> errorComponent) {
        super(tag, e, targetAppId);
        this.dsErrorComponent = errorComponent;
    }

    @Override
    protected String constructErrorMessage() {
        if (errorType != null) {
            return errorType.getErrorMessage(errorDetails);
        } else if (ds_error_message != null) {
            return ds_error_message;
        } else {
            return "Error details not available";
        }
    }

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    @Override
    public String getVersionNo() {
        // Of the constructors here, only the error-type one sets errorDetails, so the other two
        // forms report a null version unless a subclass sets the field.
        if (errorDetails == null) {
            return null;
        }
        return errorDetails.versionNo;
    }
}

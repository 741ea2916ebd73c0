/*
 * Checked exception carrying a portal error code and an optional message. The one-argument
 * constructor leaves both the message field and the inherited message null. The others also pass
 * the message, and a cause where given, to Exception. The setters change only the fields here, so
 * after setErrorMessage, getErrorMessage and getMessage can differ.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;

public class PortalException extends Exception{
    private PortalErrorCode errorCode;
    private String errorMessage;

    public PortalException(PortalErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public PortalException(PortalErrorCode errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public PortalException(PortalErrorCode errorCode, String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public PortalErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(PortalErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

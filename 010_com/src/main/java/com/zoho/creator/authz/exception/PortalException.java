/*
 * Checked exception that carries a portal error code and an optional error message, kept separate
 * from Throwable's own message.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;

public class PortalException extends Exception{

    private PortalErrorCode errorCode;
    private String errorMessage;

    public PortalException(PortalErrorCode errorCode)
    {
        this.errorCode = errorCode;
    }
    /**
     * The text goes only into errorMessage; no message is passed to super, so getMessage() returns
     * null.
     */
    public PortalException(PortalErrorCode errorCode,String ErrorMessage){
    	this.errorCode = errorCode;
    	this.errorMessage = ErrorMessage;
    }
    
    /**
     * Here the message and cause go to Throwable, and errorMessage stays null.
     */
    public PortalException(PortalErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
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

/*
 * Checked exception carrying a portal user error code, with its message taken from that code's
 * English text.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;

import java.util.Locale;

public class PortalUserException extends Exception{

    private PortalUserErrorCode errorCode;

    public PortalUserException(PortalUserErrorCode errorCode)
    {
        // The message is fixed in English at construction; setErrorCode later changes the code but
        // not the message.
        super(errorCode.getMessage(Locale.ENGLISH),null);
        this.errorCode = errorCode;
    }

    public PortalUserErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(PortalUserErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}

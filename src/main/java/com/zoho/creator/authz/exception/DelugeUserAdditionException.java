/*
 * Checked exception for a failed Deluge user addition. It keeps the response code and uses the
 * code's toString() as the exception message, so a null code throws inside the constructor.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.internal.chain.commons.Error.DelugeUserAdditionResponseCode;

public class DelugeUserAdditionException extends Exception{

    private DelugeUserAdditionResponseCode errorCode;

    public DelugeUserAdditionException(DelugeUserAdditionResponseCode errorCode)
    {
        super(errorCode.toString());
        this.errorCode = errorCode;
    }

    public DelugeUserAdditionResponseCode getErrorCode() {
        return errorCode;
    }
    
}

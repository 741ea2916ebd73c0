/*
 * An unchecked exception with a fixed message for a duplicate name or UUID. throwICRESTException
 * turns it into a checked ICRESTException with UNSUPPORTED_OPERATION, custom code "410" and the
 * same message.
 */
package com.zoho.creator.customapps.marketplace.exception;

import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

public class NamespaceCollisionException extends RuntimeException {

    public NamespaceCollisionException(){
        super ("This Extension Name or Extension UUID already exists");
    }

    public void throwICRESTException() throws ICRESTException {
        throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                .setCustomErrorCode("410")
                .setCustomErrorMessage(this.getMessage());
    }
}

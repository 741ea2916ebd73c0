/*
 * Turns any exception into an ICRESTException for the REST layer. An ICRESTException passes
 * through unchanged, and a CustomAppException becomes a GENERAL_ERROR carrying its message.
 * Anything else is logged and reported with the message of a GENERAL_ERROR CustomAppException.
 */
package com.zoho.creator.developer.v2.util;

import com.zoho.creator.developer.v2.CustomAppException;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomAppICRESTUtil {

    private static final Logger LOGGER = Logger.getLogger(CustomAppICRESTUtil.class.getName());

    private CustomAppICRESTUtil() {

    }

    public static ICRESTException getICRESTException(Exception e) {
        if (e instanceof CustomAppException) {
            return getICRESTException((CustomAppException) e);
        } else if (e instanceof ICRESTException) {
            return (ICRESTException) e;
        }
        LOGGER.log(Level.SEVERE, "CustomApp ICREST Exception\n", e);
        CustomAppException platformException = new CustomAppException(CustomAppException.CustomAppErrorCode.GENERAL_ERROR);
        return getICRESTException(platformException);
    }

    /**
     * Every CustomAppException maps to the same ICREST GENERAL_ERROR code; only the custom message
     * from getMsg tells them apart.
     */
    private static ICRESTException getICRESTException(CustomAppException customAppException) {
        return new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage(customAppException.getMsg());
    }
}

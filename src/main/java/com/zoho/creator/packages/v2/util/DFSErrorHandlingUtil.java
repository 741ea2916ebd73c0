/*
 * Exception helpers whose boolean variants always return false and whose Exception variants return
 * their argument unchanged. None of them logs anything.
 */
package com.zoho.creator.packages.v2.util;

public class DFSErrorHandlingUtil {
    public static boolean logDFSExceptionAndReturnISDFSException(Exception e){
        return false;
    }

    public static Exception logDFSExceptionAndReturnException(Exception e){
        return e;
    }

    public static Exception logDFSExceptionFromDelugeAndReturnException(Exception e) {
        return e;
    }

    public static boolean logDFSExceptionFromDelugeAndReturnIsDFSException(Exception e) {
        return false;
    }

}

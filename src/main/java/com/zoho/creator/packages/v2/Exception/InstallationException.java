/*
 * Specialises the handled publish exception for installation failures, with a factory for each of
 * its three payload kinds. A PopulateException can also be passed alone, becoming both the cause
 * and, through its short message, the plain message. The exception also carries a log key that
 * callers can change.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.workengine.parser.exception.PopulateException;

public class InstallationException extends HandledADLMException {

    /**
     * Holds the literal logKey until setLogKey replaces it.
     */
    private String pkgLogKey = "logKey";

    InstallationException(String tag, Exception e, Long targetAppId, ADLMError errorType, com.zoho.creator.packages.v2.Exception.ErrorDetails errorDetails) {
        super(tag, e, targetAppId, errorType, errorDetails);
    }

    public static InstallationException getInstance(String tag, Exception e, Long targetAppId, ADLMError errorType, com.zoho.creator.packages.v2.Exception.ErrorDetails errorDetails) {
        return new InstallationException(tag, e, targetAppId, errorType, errorDetails);
    }

    InstallationException(String tag, Exception e, Long targetAppId, String message) {
        super(tag, e, targetAppId, message);
    }

    InstallationException(String tag, Exception e, Long targetAppId, com.zoho.creator.packages.v2.Exception.ErrorComponent<PackageConstants.CreatorComponentType> errorComponent) {
        super(tag, e, targetAppId, errorComponent);
    }

    public static InstallationException getInstance(String tag, Exception e, Long targetAppId, String message) {
        return new InstallationException(tag, e, targetAppId, message);
    }

    public static InstallationException getInstance(String tag, Long targetAppId, PopulateException populateException) {
        // Takes only the short message, unlike ErrorComponent.getInstance, which prefers the
        // detailed one; the PopulateException is kept as the cause.
        return new InstallationException(tag, populateException, targetAppId, populateException.getOnlyMessage());
    }

    public static InstallationException getInstance(String tag, Exception e, Long targetAppId, com.zoho.creator.packages.v2.Exception.ErrorComponent<PackageConstants.CreatorComponentType> errorComponent) {
        return new InstallationException(tag, e, targetAppId, errorComponent);
    }


    public String getLogKey() {
        return pkgLogKey;
    }

    public void setLogKey(String pkgLogKey) {
        this.pkgLogKey = pkgLogKey;
    }
}

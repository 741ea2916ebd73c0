/*
 * Carries an ErrorCode through a checked exception, together with two mutable string-keyed maps
 * that callers fill while building the error. The message is the error code's toString, and the
 * code itself is kept for getErrorCode. The add and remove methods return this, so details can be
 * chained onto the exception before it is thrown. DevZoneErrorCode supplies the general codes,
 * each pairing a numeric status, a ZCDZ string code and an ICRESTErrorCode.
 */
package com.zoho.creator.devzone.exception;

import com.zoho.iam.rest.exception.ICRESTErrorCode;

import java.util.HashMap;
import java.util.Map;

public class DevZoneException extends Exception {

    private final ErrorCode errorCode;

    /**
     * Starts as an empty HashMap, so addCustomData works without a prior setCustomData; the setter
     * replaces this reference with whatever map it is given.
     */
    private Map<String, Object> customData = new HashMap<>();

    private Map<String, Object> customAttribute = new HashMap<>();

    /**
     * For the enum codes shown, none of which override toString, the message is the constant name,
     * for example NOT_FOUND rather than ZCDZ-G102.
     */
    public DevZoneException(ErrorCode errorCode) {
        super(errorCode.toString());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Map<String, Object> getCustomAttribute() {
        return customAttribute;
    }

    public void setCustomAttribute(Map<String, Object> customAttribute) {
        this.customAttribute = customAttribute;
    }

    /**
     * Overload of getCustomData that reads a single key; it returns null both for an absent key
     * and for a key stored with a null value.
     */
    public Object getCustomData(String key) {
        return this.customData.get(key);
    }

    /**
     * A put replaces any earlier value for the same key, and returning this allows calls such as
     * new DevZoneException(code).addCustomData(k, v).addCustomAttribute(a, b).
     */
    public DevZoneException addCustomData(String key, Object value) {
        this.customData.put(key, value);
        return this;
    }

    public DevZoneException removeCustomData(String key) {
        this.customData.remove(key);
        return this;
    }

    public Object getCustomAttribute(String key) {
        return this.customAttribute.get(key);
    }

    public DevZoneException addCustomAttribute(String key, Object value) {
        this.customAttribute.put(key, value);
        return this;
    }

    public DevZoneException removeCustomAttribute(String key) {
        this.customAttribute.remove(key);
        return this;
    }

    public enum DevZoneErrorCode implements ErrorCode {

        /*
            Application Errors [A100 - V99]
            - Application or version level errors
         */
        INVALID_APPLICATION_SELECTION(400, "ZCDZ-A100"),
        /*
            Version Errors [V100 - AU99]
            - deployment related
         */
        CANT_DEPLOY_DEPRECATED_VERSION(400, "ZCDZ-V100"),
        DEPLOYMENT_APP_VERSION_NOT_FOUND(404, "ZCDZ-V101", ICRESTErrorCode.RESOURCE_NOT_FOUND),
        DEPLOYMENT_PACKAGE_NOT_FOUND(404, "ZCDZ-V102", ICRESTErrorCode.RESOURCE_NOT_FOUND),
        /*
            Authentication Errors [AU100 - AU199]
            - Service related errors for 40x (Authentication)
         */
        UNAUTHORIZED_ACCESS(401, "ZCDZ-AU100", ICRESTErrorCode.UNAUTHORIZED),
        EMAIL_NOT_VERIFIED(401, "ZCDZ-AU101", ICRESTErrorCode.UNAUTHORIZED),
        SUPER_ADMIN_EMAIL_NOT_VERIFIED(401, "ZCDZ-AU102", ICRESTErrorCode.UNAUTHORIZED),
        INVALID_DIGEST(401, "ZCDZ-AU103", ICRESTErrorCode.UNAUTHORIZED),
        /**
         * DIGEST_EXPIRED carries status 410, yet it has the same UNAUTHORIZED ICRESTErrorCode as
         * the 401 authentication codes around it.
         */
        DIGEST_EXPIRED(410, "ZCDZ-AU104", ICRESTErrorCode.UNAUTHORIZED),
        TERMS_AND_CONDITIONS_NOT_ACCEPTED(401, "ZCDZ-AU105", ICRESTErrorCode.UNAUTHORIZED),

        /*
            Generic Service Errors [G100 - G199]
            - General errors for services
         */
        INVALID_REPRESENTATION(400, "ZCDZ-G100", ICRESTErrorCode.INVALID_REPRESENTATION),
        INVALID_FIELD_VALUE(400, "ZCDZ-G101", ICRESTErrorCode.INVALID_FIELD_VALUE),
        NOT_FOUND(404, "ZCDZ-G102", ICRESTErrorCode.RESOURCE_NOT_FOUND),
        METHOD_NOT_ALLOWED(405, "ZCDZ-G103", ICRESTErrorCode.UNSUPPORTED_OPERATION),
        INTERNAL_ERROR(500, "ZCDZ-G104", ICRESTErrorCode.GENERAL_ERROR),
        NOT_IMPLEMENTED(501, "ZCDZ-G105", ICRESTErrorCode.UNSUPPORTED_OPERATION),
        ACTION_FORBIDDEN(403, "ZCDZ-G106", ICRESTErrorCode.NO_PERMISSION),
        ;

        private final int statusCode;
        private final String errorCode;
        private final ICRESTErrorCode icrestErrorCode;

        /**
         * Codes built with two arguments default their ICRESTErrorCode to INVALID_REQUEST_DATA;
         * for example INVALID_APPLICATION_SELECTION yields 400, ZCDZ-A100 and
         * INVALID_REQUEST_DATA.
         */
        DevZoneErrorCode(int statusCode, String errorCode) {
            this.statusCode = statusCode;
            this.errorCode = errorCode;
            this.icrestErrorCode = ICRESTErrorCode.INVALID_REQUEST_DATA;
        }

        DevZoneErrorCode(int statusCode, String errorCode, ICRESTErrorCode icrestErrorCode) {
            this.statusCode = statusCode;
            this.errorCode = errorCode;
            this.icrestErrorCode = icrestErrorCode;
        }

        @Override
        public int getStatusCode() {
            return statusCode;

        }

        @Override
        public String getErrorCode() {
            return errorCode;
        }

        @Override
        public ICRESTErrorCode getICRESTErrorCode() {
            return icrestErrorCode;
        }
    }
}

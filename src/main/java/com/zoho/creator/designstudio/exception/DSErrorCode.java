/*
 * Lists error codes with their default messages, and each constant receives a shared prefix on its
 * code when it is built.
 */
package com.zoho.creator.designstudio.exception;

public enum DSErrorCode implements ErrorCode {

    INVALID_RENDERING_MODE("010", "Invalid rendering mode"),
    SYSTEM_FILE_MAP_RESOLUTION_FAILED("011", "Unable to load required system resources"),
    DS_GENERIC("GENERIC", "A generic error occurred"),
    SOMETHING_WENT_WRONG("UNKNOWN", "An unexpected error occurred"); 

    private static final String PREFIX = "DESIGNSTUDIO_";

    private final String code;
    private final String message;

    DSErrorCode(String code, String message) {
        // The prefix is applied here, so getCode returns "DESIGNSTUDIO_010" for
        // INVALID_RENDERING_MODE, not the bare "010".
        this.code = PREFIX + code;
        this.message = message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }


}

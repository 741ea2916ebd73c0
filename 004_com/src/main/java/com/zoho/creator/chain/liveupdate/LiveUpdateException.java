/*
 * Carries a live-update failure as an ErrorCode plus an optional message and JSON detail object;
 * the three constructors fill progressively more of these and leave the rest null.
 */
package com.zoho.creator.chain.liveupdate;

import org.json.JSONObject;

public class LiveUpdateException extends Exception{
    
    public enum ErrorCode {
        RECORD_LIMIT_EXCEEDED, APP_EVAL_PERIOD_EXPIRED, APPLICATION_DISABLED, DISASTER_READ_ONLY,PERMISSION_ERROR,CONFIRMATION_ERROR,MAX_RES_ERROR,INVALID_ASPECT_ERROR,CORRUPT_INPUT;
    }
    
    private ErrorCode errorCode;
    private String errorMsg;
    private JSONObject errorObject;
    
    public LiveUpdateException(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }
    
    public ErrorCode getErrorCode() {
        return this.errorCode;
    }
    
    /**
     * The message is kept only in errorMsg and not passed to Exception, so getMessage() returns
     * null; read it through getErrorMsg.
     */
    public LiveUpdateException(ErrorCode errorCode, String errMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errMsg;
    }
    
    public LiveUpdateException(ErrorCode errorCode, String errMsg, JSONObject errorObject) {
        this.errorCode = errorCode;
        this.errorMsg = errMsg;
        this.errorObject = errorObject;
    }

    /**
     * Null when built with the code-only constructor.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Null unless the three-argument constructor was used.
     */
    public JSONObject getErrorObj () {
        return errorObject;
    }
}

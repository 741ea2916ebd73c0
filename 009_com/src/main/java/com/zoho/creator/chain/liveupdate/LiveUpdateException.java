/*
 * Checked exception for live-update processing that carries a fixed error category plus an
 * optional message and JSON payload. Each of these fields stays null unless the matching
 * constructor sets it. The text is read through getErrorMsg, because it is not passed to the
 * superclass and getMessage() does not return it.
 */
package com.zoho.creator.chain.liveupdate;

import org.json.JSONObject;

public class LiveUpdateException extends Exception{
    public enum ErrorCode {
        RECORD_LIMIT_EXCEEDED , APP_EVAL_PERIOD_EXPIRED , APPLICATION_DISABLED , DISASTER_READ_ONLY, PERMISSION_ERROR, CONFIRMATION_ERROR, MAX_RES_ERROR;
    }
   

    private ErrorCode errorCode;
    private String errorMsg;
    private JSONObject errorObject;
    
    public LiveUpdateException(ErrorCode errorCode){
        this.errorCode = errorCode;
    }
    
    public ErrorCode getErrorCode() {
        return this.errorCode;
    }
    
    public LiveUpdateException(ErrorCode errorCode , String errMsg){
    	this.errorCode = errorCode;
    	this.errorMsg = errMsg;
    }
    
    public LiveUpdateException(ErrorCode errorCode , String errMsg , JSONObject errorObj){
    	this.errorCode = errorCode;
    	this.errorMsg = errMsg;
    	this.errorObject = errorObj;
    }
    
    public String getErrorMsg() {
    	return this.errorMsg;
    }

    public JSONObject getErrorObj() {
    	return this.errorObject;
    }
    
}

/*
 * Checked exception for live updates that carries an ErrorCode, plus an optional message and a
 * JSON object with details. The message is kept in its own field and never passed to Exception, so
 * getMessage returns null and callers read getErrorMsg instead.
 */
package com.zoho.creator.chain.liveupdate;

import org.json.JSONObject;

public class LiveUpdateException extends Exception{
	
	/**
	 * The categories of failure a caller can branch on through getErrorCode.
	 */
	public enum ErrorCode{
		RECORD_LIMIT_EXCEEDED,APP_EVAL_PERIOD_EXPIRED,APPLICATION_DISABLED,DISASTER_READ_ONLY,PERMISSION_ERROR,PAID_USER_ERROR,CONFIRMATION_ERROR,MAX_RES_ERROR,INVALID_ASPECT_ERROR,CORRUPT_INPUT;
	}

	private ErrorCode errorCode;
	private String errorMsg ;
	private JSONObject errorObject;
	
	public LiveUpdateException(ErrorCode errorCode){
		this.errorCode = errorCode;
	}
	
	public ErrorCode getErrorCode(){
		return errorCode;
	}
	
	public LiveUpdateException(ErrorCode errorCode,String errMsg)
	{
		this.errorCode = errorCode;
		errorMsg = errMsg;
	}
	
	public LiveUpdateException(ErrorCode errorCode,String errMsg,JSONObject errorObject)
	{
		this.errorCode = errorCode;
		errorMsg = errMsg;
		this.errorObject = errorObject;
	}
	public String getErrorMsg()
	{
		return errorMsg;
	}
	/**
	 * Null unless the three-argument constructor was used.
	 */
	public JSONObject getErrorObj()
	{
		return errorObject;
	}
}

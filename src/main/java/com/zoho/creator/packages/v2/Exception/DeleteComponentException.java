/*
 * Unchecked exception carrying the application id, the ErrorDetails of the component being
 * deleted, the exception that caused it and a map of extra information. It can only be built
 * through the two getInstance factories, because both constructors are private. Every field except
 * actualException can be replaced later through its setter.
 */
package com.zoho.creator.packages.v2.Exception;

import java.util.HashMap;

public class DeleteComponentException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private Long appId;
	private ErrorDetails errorDetails;
	/**
	 * Starts empty. The three-argument factory keeps this empty map, while the four-argument one
	 * replaces it with the caller's map, which may be null.
	 */
	private HashMap<String,Object> additionalInfo = new HashMap<>();
	/**
	 * Not handed to the superclass, so getCause() returns null; the underlying exception is read
	 * through getActualException().
	 */
	final Exception actualException;
	
	/*Private, to forbid external instantiations */
	private DeleteComponentException (Long appId, ErrorDetails errorDetails, Exception actualException) {
		this.appId = appId;
		this.errorDetails = errorDetails;
		this.actualException= actualException;
	}
	
	private DeleteComponentException (Long appId, ErrorDetails errorDetails, Exception actualException, HashMap<String, Object> additionalInfo) {
		this(appId, errorDetails, actualException);
		this.additionalInfo = additionalInfo;
	}
	
	public static DeleteComponentException getInstance(Long appId, ErrorDetails errorDetails, Exception actualException, HashMap<String,Object> additionalInfo) throws Exception {
		return new DeleteComponentException(appId,errorDetails,actualException,additionalInfo);
	}
	
	public static DeleteComponentException getInstance(Long appId, ErrorDetails errorDetails, Exception actualException) throws Exception {
		return new DeleteComponentException(appId,errorDetails,actualException);
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public ErrorDetails getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(ErrorDetails errorDetails) {
		this.errorDetails = errorDetails;
	}
	
	public HashMap<String, Object> getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(HashMap<String, Object> additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	
	public Exception getActualException() {
		return actualException;
	}
	
}

/*
 * Base checked exception for the integration layer that keeps its message in errorMessage and
 * overrides getMessage; these constructors never pass a message or cause to Throwable, so the
 * wrapped exception is held only in causeExp.
 */
package com.zoho.creator.iengine.exception;

public class IntegrationException extends Exception {
	protected String errorMessage;
	protected Exception causeExp;

	public IntegrationException() {
		errorMessage = "Exception occurred in Integration layer";
	}

	public IntegrationException(String errMsg) {
		errorMessage = errMsg;
	}
	
	public IntegrationException(Exception exception) {
		causeExp = exception;
		errorMessage = exception.getMessage();
	}
	
	public IntegrationException(String errorMessage, Exception exception) {
		this.errorMessage = errorMessage;
		this.causeExp = exception;
	}

	public void setMessage(String errorMsg) {
		errorMessage = errorMsg;
	}

	public String getMessage() {
		return errorMessage;
	}
}

/*
 * Unchecked exception for validation failures, with or without a message.
 */
package com.zoho.creator.deluge.exception;

public class DSGenericValidationException extends RuntimeException {
	public DSGenericValidationException() {
		super();
	}
	
	public DSGenericValidationException(String message) {
		super(message);
	}
}

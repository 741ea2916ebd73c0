/*
 * Error codes identified by name(), which enums supply, with messages formatted from their
 * templates.
 */
package com.zoho.creator.cpa.exception;

public interface ErrorCode {
	
	default String getCode() {
		return name();
	}
	
	default String getMessage(Object... args) {
		return String.format(getMessageTemplate(), args);
	}
	
	String getMessageTemplate();
	
	String name();
}

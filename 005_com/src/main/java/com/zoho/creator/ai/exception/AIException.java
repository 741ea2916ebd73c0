/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.zoho.creator.ai.exception;

public class AIException extends RuntimeException {

	public AIException(String message) {
		super(message);
	}
}

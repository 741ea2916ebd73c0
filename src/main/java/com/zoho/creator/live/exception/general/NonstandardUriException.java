package com.zoho.creator.live.exception.general;

/**
 * Raised when a live request URI does not follow the expected layout.
 */
public class NonstandardUriException extends Exception {

	public NonstandardUriException(String message) {
		super(message);
	}
}

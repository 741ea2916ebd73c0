/*
 * Unchecked exception that carries a message and, optionally, a map of error details for callers
 * to read.
 */
package com.adventnet.appcreator.exceptions;

import java.util.HashMap;

public class CreatorCustomException extends RuntimeException {

	/**
	 * Stays null when the message-only constructor is used.
	 */
	private HashMap errorDetailMap;

	public HashMap getErrorDetailMap() {
		return this.errorDetailMap;
	}

	public CreatorCustomException(String errorMessage, HashMap errorDetailMap) {
		super(errorMessage);
		this.errorDetailMap = errorDetailMap;
	}

	public CreatorCustomException(String errorMessage) {
		super(errorMessage);
	}

}

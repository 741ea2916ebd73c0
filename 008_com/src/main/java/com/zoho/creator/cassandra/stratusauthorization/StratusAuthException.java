/*
 * Checked exception holding only a message and an optional cause; the ErrorCodes strings are
 * passed as that message, as StratusAuthApiImpl does with METHOD_NOT_IMPLEMENTED.
 */
package com.zoho.creator.cassandra.stratusauthorization;

public class StratusAuthException extends Exception {

	public StratusAuthException(String msg, Throwable exeption) {
		super(msg, exeption);
	}

	public StratusAuthException(String msg) {
		super(msg);
	}

	/**
	 * Each constant's value is its own name, so callers can compare getMessage against these
	 * fields.
	 */
	public static class ErrorCodes{

		public static final String EXCEPTION_WHILE_ADDING_AUTH_DATA = "EXCEPTION_WHILE_ADDING_AUTH_DATA";
		public static final String EXCEPTION_WHILE_GETTING_AUTH_DATA = "EXCEPTION_WHILE_GETTING_AUTH_DATA";
		public static final String EXTRA_PARAM_CANNOT_EXCEED_THE_MAX_LIMIT = "EXTRA_PARAM_CANNOT_EXCEED_THE_MAX_LIMIT";
		public static final String TTL_CANNOT_BE_GREATER_THAN_THE_MAX_LIMIT = "TTL_CANNOT_BE_GREATER_THAN_THE_MAX_LIMIT";
		public static final String METHOD_NOT_IMPLEMENTED = "METHOD_NOT_IMPLEMENTED";
	}
}
